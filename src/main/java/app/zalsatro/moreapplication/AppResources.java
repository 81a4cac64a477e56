/*
 * Holds fixed integer resource ids, grouped into layouts, views and drawables, which
 * MoreAppActivity passes to setContentView, inflate, findViewById and setImageResource to reach
 * its screen, rows, widgets and list icons.
 */
package app.zalsatro.moreapplication;

public final class AppResources {
    public final static class LayoutIds {
        /**
         * Each constant has to equal the id Android assigns to the same resource, since the
         * activity uses these numbers directly.
         */
        public final static int more_app_layout = 2130903040;
        public final static int row_apps = 2130903041;
    }

    public final static class ViewIds {
        public final static int action_bar = 2131230729;
        public final static int back = 2131230730;
        public final static int rate1 = 2131230731;
        public final static int view6 = 2131230732;
        public final static int listapp = 2131230733;
        public final static int logo = 2131230734;
        public final static int appname = 2131230735;
        public final static int gettit = 2131230736;
    }

    public final static class DrawableIds {
        public final static int download_highlighted = 2130837525;
        public final static int green_button = 2130837526;
        public final static int ic_like = 2130837528;
        public final static int ic_share_white = 2130837529;
    }
}
