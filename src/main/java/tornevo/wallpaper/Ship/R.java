package tornevo.wallpaper.Ship;

public final class R {
    public static final class attr {
        public static final int actionbarCompatItemHomeStyle=0x7f010002;
        public static final int actionbarCompatItemStyle=0x7f010001;
        public static final int actionbarCompatProgressIndicatorStyle=0x7f010003;
        public static final int actionbarCompatTitleStyle=0x7f010000;
        public static final int borderDrawable=0x7f010005;
        public static final int maskDrawable=0x7f010004;
    }
    public static final class color {
        public static final int actionbar_title_color=0x7f050000;
    }
    public static final class dimen {
        public static final int actionbar_compat_button_home_width=0x7f060002;
        public static final int actionbar_compat_button_width=0x7f060001;
        public static final int actionbar_compat_height=0x7f060000;
    }
    public static final class drawable {
        public static final int ab_transparent_dark_holo=0x7f020000;
        public static final int actionbar_compat_item=0x7f020001;
        public static final int actionbar_compat_item_focused=0x7f020002;
        public static final int actionbar_compat_item_pressed=0x7f020003;
        public static final int ic_menu_refresh=0x7f020004;
        public static final int ic_menu_search=0x7f020005;
        public static final int ic_menu_share=0x7f020006;
        public static final int icon=0x7f020007;
        public static final int mybutton=0x7f020008;
    }
    public static final class id {
        public static final int actionbar_compat=0x7f070000;
        public static final int actionbar_compat_item_refresh=0x7f070003;
        public static final int actionbar_compat_item_refresh_progress=0x7f070002;
        public static final int actionbar_compat_title=0x7f070001;
        public static final int ad=0x7f070009;
        public static final int admakerview=0x7f07000a;
        public static final int image=0x7f070005;
        public static final int menu_refresh=0x7f070004;
        public static final int progress=0x7f070006;
        public static final int reload=0x7f070007;
        public static final int save=0x7f070008;
    }
    public static final class layout {
        public static final int actionbar_compat=0x7f030000;
        public static final int actionbar_indeterminate_progress=0x7f030001;
        public static final int main=0x7f030002;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class string {
        public static final int admob_unit_id=0x7f040000;
        public static final int admaker_url=0x7f040001;
        public static final int app_name=0x7f040002;
        public static final int keyword=0x7f040003;
        public static final int reload=0x7f040005;
        public static final int save=0x7f040004;
    }
    public static final class style {
        public static final int ActionBar=0x7f080008;
        public static final int ActionBarCompat=0x7f080001;
        public static final int ActionBarCompatHomeItem=0x7f080007;
        public static final int ActionBarCompatItem=0x7f080006;
        public static final int ActionBarCompatItemBase=0x7f080002;
        public static final int ActionBarCompatProgressIndicator=0x7f080003;
        public static final int ActionBarCompatTitle=0x7f080005;
        public static final int ActionBarCompatTitleBase=0x7f080004;
        public static final int ActionBarTitle=0x7f080009;
        public static final int AppTheme=0x7f080000;
    }
    public static final class styleable {
        /** Attributes that can be used with a AppTheme.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #AppTheme_actionbarCompatItemHomeStyle tornevo.wallpaper.Ship:actionbarCompatItemHomeStyle}</code></td><td></td></tr>
           <tr><td><code>{@link #AppTheme_actionbarCompatItemStyle tornevo.wallpaper.Ship:actionbarCompatItemStyle}</code></td><td></td></tr>
           <tr><td><code>{@link #AppTheme_actionbarCompatProgressIndicatorStyle tornevo.wallpaper.Ship:actionbarCompatProgressIndicatorStyle}</code></td><td></td></tr>
           <tr><td><code>{@link #AppTheme_actionbarCompatTitleStyle tornevo.wallpaper.Ship:actionbarCompatTitleStyle}</code></td><td></td></tr>
           </table>
           @see #AppTheme_actionbarCompatItemHomeStyle
           @see #AppTheme_actionbarCompatItemStyle
           @see #AppTheme_actionbarCompatProgressIndicatorStyle
           @see #AppTheme_actionbarCompatTitleStyle
         */
        public static final int[] AppTheme = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        /**
          <p>This symbol is the offset where the {@link tornevo.wallpaper.Ship.R.attr#actionbarCompatItemHomeStyle}
          attribute's value can be found in the {@link #AppTheme} array.

          @attr name tornevo.wallpaper.Ship:actionbarCompatItemHomeStyle
        */
        public static final int AppTheme_actionbarCompatItemHomeStyle = 2;
        /**
          <p>This symbol is the offset where the {@link tornevo.wallpaper.Ship.R.attr#actionbarCompatItemStyle}
          attribute's value can be found in the {@link #AppTheme} array.

          @attr name tornevo.wallpaper.Ship:actionbarCompatItemStyle
        */
        public static final int AppTheme_actionbarCompatItemStyle = 1;
        /**
          <p>This symbol is the offset where the {@link tornevo.wallpaper.Ship.R.attr#actionbarCompatProgressIndicatorStyle}
          attribute's value can be found in the {@link #AppTheme} array.

          @attr name tornevo.wallpaper.Ship:actionbarCompatProgressIndicatorStyle
        */
        public static final int AppTheme_actionbarCompatProgressIndicatorStyle = 3;
        /**
          <p>This symbol is the offset where the {@link tornevo.wallpaper.Ship.R.attr#actionbarCompatTitleStyle}
          attribute's value can be found in the {@link #AppTheme} array.

          @attr name tornevo.wallpaper.Ship:actionbarCompatTitleStyle
        */
        public static final int AppTheme_actionbarCompatTitleStyle = 0;
        /** Attributes that can be used with a BezelImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #BezelImageView_borderDrawable tornevo.wallpaper.Ship:borderDrawable}</code></td><td></td></tr>
           <tr><td><code>{@link #BezelImageView_maskDrawable tornevo.wallpaper.Ship:maskDrawable}</code></td><td></td></tr>
           </table>
           @see #BezelImageView_borderDrawable
           @see #BezelImageView_maskDrawable
         */
        public static final int[] BezelImageView = {
            0x7f010004, 0x7f010005
        };
        /**
          <p>This symbol is the offset where the {@link tornevo.wallpaper.Ship.R.attr#borderDrawable}
          attribute's value can be found in the {@link #BezelImageView} array.

          @attr name tornevo.wallpaper.Ship:borderDrawable
        */
        public static final int BezelImageView_borderDrawable = 1;
        /**
          <p>This symbol is the offset where the {@link tornevo.wallpaper.Ship.R.attr#maskDrawable}
          attribute's value can be found in the {@link #BezelImageView} array.

          @attr name tornevo.wallpaper.Ship:maskDrawable
        */
        public static final int BezelImageView_maskDrawable = 0;
    };
}
