package app.ui.support;

import dk.valdatro.myfone.R;

/**
 * The custom views' attribute sets (res/values/attrs.xml), in the index order the views read them,
 * and whether this is a debug build.
 */
public final class Styleables {

    /** SearchView: index 8 is the hint. */
    public static final int[] SEARCH_VIEW = R.styleable.MyfoneSearchView;
    /** FlowLayout: index 0 is the gravity of the rows. */
    public static final int[] flowLayout = R.styleable.MyfoneFlowLayout;
    /** FlowLayout children: index 0 is the layout_gravity. */
    public static final int[] flowLayoutParams = R.styleable.MyfoneFlowLayout_LayoutParams;
    /** RoundButtonLoadView: paddings (0-3), spinner colour (4), image (5), image tint (6). */
    public static final int[] RoundButtonLoadView = R.styleable.RoundButtonLoadView;

    private Styleables() {
    }

    /**
     * A debug build (the build here has no build types; a run marks itself one with the system
     * property "myfone.debug").
     */
    public static boolean isDebugBuild() {
        return Boolean.getBoolean("myfone.debug");
    }
}
