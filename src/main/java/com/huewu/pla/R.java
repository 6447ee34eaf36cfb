package com.huewu.pla;

@SuppressWarnings("unused")
public final class R {
	public static final class attr {
		public static final int absListViewStyle = 0x7f010000;
		public static final int listViewStyle = 0x7f010001;

		public static final int plaColumnNumber = 0x7f010002;
		public static final int plaLandscapeColumnNumber = 0x7f010003;
		public static final int plaColumnPaddingLeft = 0x7f010004;
		public static final int plaColumnPaddingRight = 0x7f010005;
		public static final int ptrHeight = 0x7f010006;
		public static final int ptrSpinnerMarginRight = 0x7f010007;
		public static final int ptrArrowMarginRight = 0x7f010008;
		public static final int ptrTextSize = 0x7f010009;
		public static final int ptrLastUpdateTextSize = 0x7f01000a;
		public static final int id = 0x7f01000b;
		public static final int tag = 0x7f01000c;
		public static final int scrollX = 0x7f01000d;
		public static final int scrollY = 0x7f01000e;

		public static final int fadeScrollbars = 0x7f010016;
		public static final int scrollbarFadeDuration = 0x7f010017;
		public static final int scrollbarDefaultDelayBeforeFade = 0x7f010018;
		public static final int scrollbarSize = 0x7f010019;
		public static final int scrollbarThumbHorizontal = 0x7f01001a;
		public static final int scrollbarThumbVertical = 0x7f01001b;
		public static final int scrollbarTrackHorizontal = 0x7f01001c;
		public static final int scrollbarTrackVertical = 0x7f01001d;

		public static final int scrollbarAlwaysDrawHorizontalTrack = 0x7f01001e;
		public static final int scrollbarAlwaysDrawVerticalTrack = 0x7f01001f;
		public static final int fadingEdge = 0x7f010020;
		public static final int requiresFadingEdge = 0x7f010021;
		public static final int fadingEdgeLength = 0x7f010022;
		public static final int nextFocusLeft = 0x7f010023;
		public static final int nextFocusRight = 0x7f010024;
		public static final int nextFocusUp = 0x7f010025;
		public static final int nextFocusDown = 0x7f010026;
		public static final int nextFocusForward = 0x7f010027;
		public static final int clickable = 0x7f010028;
		public static final int longClickable = 0x7f010029;
		public static final int saveEnabled = 0x7f01002a;
		public static final int filterTouchesWhenObscured = 0x7f01002b;
		public static final int drawingCacheQuality = 0x7f01002c;
		public static final int keepScreenOn = 0x7f01002d;
		public static final int duplicateParentState = 0x7f01002e;
		public static final int minHeight = 0x7f01002f;
		public static final int minWidth = 0x7f010030;
		public static final int soundEffectsEnabled = 0x7f010031;
		public static final int hapticFeedbackEnabled = 0x7f010032;
		public static final int contentDescription = 0x7f010033;
		public static final int onClick = 0x7f010034;

		public static final int overScrollMode = 0x7f010035;

		public static final int alpha = 0x7f010036;
		public static final int translationX = 0x7f010037;
		public static final int translationY = 0x7f010038;

		public static final int transformPivotX = 0x7f010039;

		public static final int transformPivotY = 0x7f01003a;

		public static final int rotation = 0x7f01003b;

		public static final int rotationX = 0x7f01003c;

		public static final int rotationY = 0x7f01003d;

		public static final int scaleX = 0x7f01003e;

		public static final int scaleY = 0x7f01003f;

		public static final int verticalScrollbarPosition = 0x7f010040;

		public static final int layerType = 0x7f010041;

		public static final int layoutDirection = 0x7f010042;

		public static final int textDirection = 0x7f010043;

		public static final int textAlignment = 0x7f010044;

		public static final int importantForAccessibility = 0x7f010045;

		public static final int accessibilityFocusable = 0x7f010046;

		public static final int scrollbars = 0x7f010013;
		public static final int focusable = 0x7f01000f;
		public static final int focusableInTouchMode = 0x7f010010;
		public static final int visibility = 0x7f010011;
		public static final int fitsSystemWindows = 0x7f010012;

		public static final int scrollbarStyle = 0x7f010014;

		public static final int isScrollContainer = 0x7f010015;
		public static final int drawSelectorOnTop = 0x7f010052;
		public static final int stackFromBottom = 0x7f010053;
		public static final int scrollingCache = 0x7f010054;
		public static final int textFilterEnabled = 0x7f010055;
		public static final int transcriptMode = 0x7f010056;
		public static final int cacheColorHint = 0x7f010057;
		public static final int fastScrollEnabled = 0x7f010058;
		public static final int smoothScrollbar = 0x7f010059;
		public static final int choiceMode = 0x7f01005a;
		public static final int fastScrollAlwaysVisible = 0x7f01005b;
		public static final int dividerHeight = 0x7f01005c;
		public static final int headerDividersEnabled = 0x7f01005d;
		public static final int footerDividersEnabled = 0x7f01005e;
		public static final int clipChildren = 0x7f010048;
		public static final int clipToPadding = 0x7f010049;
		public static final int layoutAnimation = 0x7f01004a;
		public static final int animationCache = 0x7f01004b;
		public static final int persistentDrawingCache = 0x7f01004c;
		public static final int alwaysDrawnWithCache = 0x7f01004d;
		public static final int addStatesFromChildren = 0x7f01004e;
		public static final int descendantFocusability = 0x7f01004f;
		public static final int animateLayoutChanges = 0x7f010047;
		public static final int splitMotionEvents = 0x7f010050;
		public static final int listSelector = 0x7f010051;
		public static final int overScrollHeader = 0x7f01005f;
		public static final int overScrollFooter = 0x7f010060;
	}
	public static final class dimen {
		public static final int indicator_corner_radius = 0x7f080001;
		public static final int indicator_internal_padding = 0x7f080002;
		public static final int indicator_right_padding = 0x7f080000;
		public static final int header_footer_top_bottom_padding = 0x7f080004;

		public static final int header_footer_left_right_padding = 0x7f080003;
	}

	public static final class drawable {
		public static final int ad_button_015_refresh_down_arrow = 0x7f02005e;
		public static final int arrow = 0x7f020065;
		public static final int ic_launcher = 0x7f02009f;
		public static final int updating = 0x7f020106;
		public static final int updating_spinner = 0x7f020107;
	}

	public static final class string {
		public static final int app_name = 0x7f050000;

		public static final int ptr_pull_to_refresh = 0x7f050003;

		public static final int ptr_release_to_refresh = 0x7f050004;

		public static final int ptr_loading = 0x7f050005;

		public static final int ptr_last_updated = 0x7f050006;
	}
	public static final class id {
		public static final int all = 0x7f070025;
		public static final int beforeDescendants = 0x7f070026;
		public static final int afterDescendants = 0x7f070027;
		public static final int blocksDescendants = 0x7f070028;
		public static final int animation = 0x7f070023;
		public static final int normal = 0x7f07002a;
		public static final int alwaysScroll = 0x7f07002b;

		public static final int card_list = 0x7f070157;
		public static final int like = 0x7f070159;
		public static final int thumbnail = 0x7f070158;

		/**Pulling View element id's
		 *
		 */
		public static final int ptr_id_header_container = 0x7f070147;
		public static final int ptr_id_header = 0x7f070148;
		public static final int ptr_id_textwrapper = 0x7f070149;
		public static final int ptr_id_text = 0x7f07014a;
		public static final int ptr_id_last_updated = 0x7f07014b;
		public static final int ptr_id_spinner = 0x7f07014d;
		public static final int ptr_id_arrow = 0x7f07014c;
		public static final int always = 0x7f07000d;
		public static final int auto = 0x7f07000a;
		public static final int low = 0x7f07000b;
		public static final int high = 0x7f07000c;

		public static final int left = 0x7f070011;

		public static final int horizontal = 0x7f070004;

		public static final int multipleChoice = 0x7f07002d;
		public static final int multipleChoiceModal = 0x7f07002e;
		public static final int singleChoice = 0x7f07002c;
		public static final int none = 0x7f070003;
		public static final int right = 0x7f070012;
		public static final int textStart = 0x7f07001c;
		public static final int textEnd = 0x7f07001d;
		public static final int vertical = 0x7f070005;
		public static final int visible = 0x7f070000;
		public static final int invisible = 0x7f070001;
		public static final int gone = 0x7f070002;
		public static final int insideOverlay = 0x7f070006;
		public static final int insideInset = 0x7f070007;
		public static final int outsideOverlay = 0x7f070008;
		public static final int outsideInset = 0x7f070009;
		public static final int never = 0x7f07000f;
		public static final int software = 0x7f070013;
		public static final int hardware = 0x7f070014;
		public static final int ltr = 0x7f070015;
		public static final int rtl = 0x7f070016;
		public static final int inherit = 0x7f070017;
		public static final int locale = 0x7f070018;
		public static final int firstStrong = 0x7f070019;
		public static final int anyRtl = 0x7f07001a;
		public static final int gravity = 0x7f07001b;
		public static final int center = 0x7f07001e;
		public static final int viewStart = 0x7f07001f;
		public static final int viewEnd = 0x7f070020;
		public static final int yes = 0x7f070021;
		public static final int no = 0x7f070022;
		public static final int scrolling = 0x7f070024;
		public static final int disabled = 0x7f070029;
		public static final int scrapped_view = 0x7f07002f;
		public static final int defaultPosition = 0x7f070010;
		public static final int ifContentScrolls = 0x7f07000e;
		public static final int list = 0x7f070156;
	}

	public static final class layout {
		public static final int pull_to_refresh_header = 0x7f030035;
		public static final int sample_act = 0x7f030039;
		public static final int sample_item = 0x7f03003a;
		public static final int sample_pull_to_refresh_act = 0x7f03003b;
	}

	public static final class style {
		public static final int AppTheme = 0x7f060001;
	}

	public static final class styleable {
		/** Attributes that can be used with a MultiColumnListView .
		 <p>Includes the following attributes:</p>

		 */
		public static final int[] MultiColumnListView = {
				R.attr.plaColumnNumber,
				R.attr.plaLandscapeColumnNumber,
				R.attr.plaColumnPaddingLeft,
				R.attr.plaColumnPaddingRight 
		};

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#plaColumnNumber}
		 * attribute's value can be found in the {@link #MultiColumnListView} array.
		 */
		public static final int MultiColumnListView_plaColumnNumber = 0;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#plaLandscapeColumnNumber}
		 * attribute's value can be found in the {@link #MultiColumnListView} array.
		 */
		public static final int MultiColumnListView_plaLandscapeColumnNumber = 1;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#plaColumnPaddingLeft}
		 * attribute's value can be found in the {@link #MultiColumnListView} array.
		 */
		public static final int MultiColumnListView_plaColumnPaddingLeft = 2;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#plaColumnPaddingRight}
		 * attribute's value can be found in the {@link #MultiColumnListView} array.
		 */
		public static final int MultiColumnListView_plaColumnPaddingRight = 3;

		public static final int[] PullToRefreshView = {
				R.attr.ptrHeight,
				R.attr.ptrSpinnerMarginRight,
				R.attr.ptrArrowMarginRight,
				R.attr.ptrTextSize,
				R.attr.ptrLastUpdateTextSize
		};

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#ptrHeight}
		 * attribute's value can be found in the {@link #PullToRefreshView} array.
		 */
		public static final int PullToRefreshView_ptrHeight = 0;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#ptrSpinnerMarginRight}
		 * attribute's value can be found in the {@link #PullToRefreshView} array.
		 */
		public static final int PullToRefreshView_ptrSpinnerMarginRight = 1;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#ptrArrowMarginRight}
		 * attribute's value can be found in the {@link #PullToRefreshView} array.
		 */
		public static final int PullToRefreshView_ptrArrowMarginRight = 2;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#ptrTextSize}
		 * attribute's value can be found in the {@link #PullToRefreshView} array.
		 */
		public static final int PullToRefreshView_ptrTextSize = 3;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#ptrLastUpdateTextSize}
		 * attribute's value can be found in the {@link #PullToRefreshView} array.
		 */
		public static final int PullToRefreshView_ptrLastUpdateTextSize = 4;

		/** Supports AbsListView */
		public static final int[] AbsListView = {
			R.attr.listSelector, 
			R.attr.drawSelectorOnTop, 
			R.attr.stackFromBottom, 
			R.attr.scrollingCache, 
			R.attr.textFilterEnabled, 
			R.attr.transcriptMode, 
			R.attr.cacheColorHint, 
			R.attr.fastScrollEnabled, 
			R.attr.smoothScrollbar, 
			R.attr.choiceMode, 
			R.attr.fastScrollAlwaysVisible
		};


		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#listSelector}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_listSelector = 0;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#drawSelectorOnTop}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_drawSelectorOnTop = 1;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#stackFromBottom}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_stackFromBottom = 2;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#scrollingCache}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_scrollingCache = 3;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#textFilterEnabled}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_textFilterEnabled = 4;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#transcriptMode}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_transcriptMode = 5;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#cacheColorHint}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_cacheColorHint = 6;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#fastScrollEnabled}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_fastScrollEnabled = 7;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#smoothScrollbar}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_smoothScrollbar = 8;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#choiceMode}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_choiceMode = 9;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#fastScrollAlwaysVisible}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_fastScrollAlwaysVisible = 10;

		/** Supports ListView */
		public static final int[] ListView = {
			R.attr.dividerHeight, 
			R.attr.headerDividersEnabled, 
			R.attr.footerDividersEnabled, 
			R.attr.overScrollHeader, 
			R.attr.overScrollFooter
		};

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#dividerHeight}
		 * attribute's value can be found in the {@link #ListView} array.
		 */
		public static final int ListView_dividerHeight = 0;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#headerDividersEnabled}
		 * attribute's value can be found in the {@link #ListView} array.
		 */
		public static final int ListView_headerDividersEnabled = 1;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#footerDividersEnabled}
		 * attribute's value can be found in the {@link #ListView} array.
		 */
		public static final int ListView_footerDividersEnabled = 2;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#overScrollHeader}
		 * attribute's value can be found in the {@link #ListView} array.
		 */
		public static final int ListView_overScrollHeader = 3;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#overScrollFooter}
		 * attribute's value can be found in the {@link #ListView} array.
		 */
		public static final int ListView_overScrollFooter = 4;

		/** Supports ViewGroup */
		public static final int[] ViewGroup = {
			R.attr.animateLayoutChanges, 
			R.attr.clipChildren, 
			R.attr.clipToPadding, 
			R.attr.layoutAnimation, 
			R.attr.animationCache, 
			R.attr.persistentDrawingCache, 
			R.attr.alwaysDrawnWithCache, 
			R.attr.addStatesFromChildren, 
			R.attr.descendantFocusability, 
			R.attr.splitMotionEvents
		};

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#animateLayoutChanges}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_animateLayoutChanges = 0;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#clipChildren}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_clipChildren = 1;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#clipToPadding}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_clipToPadding = 2;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#layoutAnimation}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_layoutAnimation = 3;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#animationCache}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_animationCache = 4;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#persistentDrawingCache}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_persistentDrawingCache = 5;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#alwaysDrawnWithCache}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_alwaysDrawnWithCache = 6;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#addStatesFromChildren}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_addStatesFromChildren = 7;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#descendantFocusability}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_descendantFocusability = 8;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#splitMotionEvents}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_splitMotionEvents = 9;

		/** Attrs for custom View */
		public static final int[] View = {
			android.R.attr.focusable, 
			R.attr.id, 
			R.attr.tag,
			R.attr.scrollX, 
			R.attr.scrollY, 
			R.attr.focusable, 
			R.attr.focusableInTouchMode,
			R.attr.visibility, 
			R.attr.fitsSystemWindows, 
			R.attr.scrollbars, 
			R.attr.scrollbarStyle, 
			R.attr.isScrollContainer,
			R.attr.fadeScrollbars, 
			R.attr.scrollbarFadeDuration, 
			R.attr.scrollbarDefaultDelayBeforeFade,
			R.attr.scrollbarSize, 
			R.attr.scrollbarThumbHorizontal, 
			R.attr.scrollbarThumbVertical,
			R.attr.scrollbarTrackHorizontal, 
			R.attr.scrollbarTrackVertical, 
			R.attr.scrollbarAlwaysDrawHorizontalTrack,
			R.attr.scrollbarAlwaysDrawVerticalTrack, 
			R.attr.fadingEdge, 
			R.attr.requiresFadingEdge,
			R.attr.fadingEdgeLength, 
			R.attr.nextFocusLeft, 
			R.attr.nextFocusRight,
			R.attr.nextFocusUp, 
			R.attr.nextFocusDown, 
			R.attr.nextFocusForward,
			R.attr.clickable, 
			R.attr.longClickable, 
			R.attr.saveEnabled,
			R.attr.filterTouchesWhenObscured, 
			R.attr.drawingCacheQuality, 
			R.attr.keepScreenOn,
			R.attr.duplicateParentState, 
			R.attr.minHeight, 
			R.attr.minWidth,
			R.attr.soundEffectsEnabled, 
			R.attr.hapticFeedbackEnabled, 
			R.attr.contentDescription,
			R.attr.onClick, 
			R.attr.overScrollMode,
			R.attr.alpha,
			R.attr.translationX,
			R.attr.translationY,
			R.attr.transformPivotX, 
			R.attr.transformPivotY, 
			R.attr.rotation, 
			R.attr.rotationX,
			R.attr.rotationY,
			R.attr.scaleX,
			R.attr.scaleY,
			R.attr.verticalScrollbarPosition, 
			R.attr.layerType, 
			R.attr.layoutDirection, 
			R.attr.textDirection, 
			R.attr.textAlignment,
			R.attr.importantForAccessibility,
			R.attr.accessibilityFocusable,
			0x7f01009a, 
			0x7f01009b
		};
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#focusable}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_focusable = 5;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#id}
		 * attribute's value can be found in the {@link #View} array. */
		public static final int View_id = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#tag}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_tag = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#scrollX}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollX = 3;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#scrollY}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollY = 4;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#focusableInTouchMode}
		 * attribute's value can be found in the {@link #View} array. */
		public static final int View_focusableInTouchMode = 6;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#visibility}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_visibility = 7;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#fitsSystemWindows}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_fitsSystemWindows = 8;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#scrollbars}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbars = 9;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#scrollbarStyle}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarStyle = 10;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#isScrollContainer}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_isScrollContainer = 11;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#fadeScrollbars}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_fadeScrollbars = 12;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#scrollbarFadeDuration}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarFadeDuration = 13;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#scrollbarDefaultDelayBeforeFade}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarDefaultDelayBeforeFade = 14;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#scrollbarSize}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarSize = 15;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#scrollbarThumbHorizontal}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarThumbHorizontal = 16;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#scrollbarThumbVertical}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarThumbVertical = 17;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#scrollbarTrackHorizontal}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarTrackHorizontal = 18;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#scrollbarTrackVertical}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarTrackVertical = 19;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#scrollbarAlwaysDrawHorizontalTrack}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarAlwaysDrawHorizontalTrack = 20;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#scrollbarAlwaysDrawVerticalTrack}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarAlwaysDrawVerticalTrack = 21;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#fadingEdge}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_fadingEdge = 22;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#requiresFadingEdge}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_requiresFadingEdge = 23;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#fadingEdgeLength}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_fadingEdgeLength = 24;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#nextFocusLeft}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_nextFocusLeft = 25;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#nextFocusRight}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_nextFocusRight = 26;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#nextFocusUp}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_nextFocusUp = 27;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#nextFocusDown}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_nextFocusDown = 28;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#nextFocusForward}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_nextFocusForward = 29;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#clickable}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_clickable = 30;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#longClickable}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_longClickable = 31;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#saveEnabled}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_saveEnabled = 32;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#filterTouchesWhenObscured}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_filterTouchesWhenObscured = 33;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#drawingCacheQuality}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_drawingCacheQuality = 34;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#keepScreenOn}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_keepScreenOn = 35;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#duplicateParentState}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_duplicateParentState = 36;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#minHeight}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_minHeight = 37;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#minWidth}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_minWidth = 38;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#soundEffectsEnabled}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_soundEffectsEnabled = 39;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#hapticFeedbackEnabled}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_hapticFeedbackEnabled = 40;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#contentDescription}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_contentDescription = 41;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#onClick}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_onClick = 42;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#overScrollMode}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_overScrollMode = 43;
		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#alpha}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_alpha = 44;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#translationX}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_translationX = 45;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#translationY}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_translationY = 46;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#transformPivotX}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_transformPivotX = 47;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#transformPivotY}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_transformPivotY = 48;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#rotation}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_rotation = 49;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#rotationX}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_rotationX = 50;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#rotationY}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_rotationY = 51;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#scaleX}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scaleX = 52;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#scaleY}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scaleY = 53;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#verticalScrollbarPosition}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_verticalScrollbarPosition = 54;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#layerType}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_layerType = 55;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#layoutDirection}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_layoutDirection = 56;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#textDirection}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_textDirection = 57;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#textAlignment}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_textAlignment = 58;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#importantForAccessibility}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_importantForAccessibility = 59;

		/**
		 * <p>This symbol is the offset where the {@link com.huewu.pla.R.attr#accessibilityFocusable}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_accessibilityFocusable = 60;
	}
}
