/*
 * Shows a full-width filter picker with five mutually exclusive filter rows and a back control.
 * The constructor inflates the layout and binds each row's views in initView. It then calls
 * changeModel with the value already held in FunctionSwitch.filterModel, so the popup opens with
 * the last choice marked. Each row tap goes through onClick to changeModel, which writes the new
 * mode back to that shared static field, highlights the chosen row and lets hideOtherView dim the
 * rest. Both back taps and outside touches end in the overridden dismiss, which notifies the
 * owner's Handler.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;

public class FilterPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Used for the color resource lookups in changeModel and hideOtherView.
     */
    private Context context;

    /**
     * Each filter row has the same six views: a clickable LinearLayout and RelativeLayout, a
     * label, an underline, a select icon and a select background. The last four are what
     * changeModel shows and hideOtherView hides.
     */
    private LinearLayout blackWhiteLl;

    private TextView blackWhiteTv;

    private View blackWhiteLine;

    private RelativeLayout blackWhiteRl;

    private ImageView blackWhiteImg;

    private ImageView blackWhiteBg;

    private LinearLayout colourLl;

    private TextView colourTv;

    private View colourLine;

    private RelativeLayout colourRl;

    private ImageView colourImg;

    private ImageView colourBg;

    private LinearLayout naturalLl;

    private TextView naturalTv;

    private View naturalLine;

    private RelativeLayout naturalRl;

    private ImageView naturalImg;

    private ImageView naturalBg;

    private LinearLayout softLightLl;

    private TextView softLightTv;

    private View softLightLine;

    private RelativeLayout softLightRl;

    private ImageView softLightImg;

    private ImageView softLightBg;

    private LinearLayout darkToneLl;

    private TextView darkToneTv;

    private View darkToneLine;

    private RelativeLayout darkToneRl;

    private ImageView darkToneImg;

    private ImageView darkToneBg;

    /**
     * Owner's handler. It may be null, in which case dismiss sends nothing.
     */
    private Handler pHandler;

    /**
     * Sent as the message what value to pHandler each time the popup is dismissed.
     */
    public static final int FILTER_PP_DISMISS = 95;

    /**
     * Mode ids 1 to 5 are stored in FunctionSwitch.filterModel and compared in changeModel and
     * hideOtherView. Any other value marks no row.
     */
    public static final int FILTER_BLACK_WHITE_MODEL = 1; // 黑白

    public static final int FILTER_COLOUR_MODEL = 2; // 彩色

    public static final int FILTER_NATURAL_MODEL = 3; // 自然

    public static final int FILTER_SOFT_LIGHT_MODEL = 4; // 柔和

    public static final int FILTER_DARK_TONE_MODEL = 5; // 暗色

    /**
     * Back container and icon. Both close the popup rather than pick a mode.
     */
    private RelativeLayout backRl;

    private ImageView backImg;

    public FilterPopupWindow(Context context, Handler handler) {
        pHandler = handler;
        this.context = context;
        // Inflated without a parent, so the layout params set below decide the popup's size.
        View mView = LayoutInflater.from(context).inflate(R.layout.popupwindom_filter, null);
        setContentView(mView);
        setAnimationStyle(R.style.filter_pp);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable together with focusable lets a tap outside close the popup.
        // PopupWindow does this through dismiss(), so the override below still notifies the
        // handler.
        setOutsideTouchable(true);
        setFocusable(true);
        // Views must be bound before changeModel, which touches every row's views.
        initView(mView);
        // Restores the shared selection. If the field holds a value outside 1 to 5, all five rows
        // end up dimmed and none is marked.
        changeModel(FunctionSwitch.filterModel);

    }

    /**
     * 初始化控件和点击事件
     */
    private void initView(View mView) {
        // These ids must line up with the cases in onClick, because each row's LinearLayout and
        // RelativeLayout both get this popup as their listener.
        blackWhiteLl = mView.findViewById(R.id.black_white_ll);
        blackWhiteTv = mView.findViewById(R.id.black_white_tv);
        blackWhiteLine = mView.findViewById(R.id.black_white_line);
        blackWhiteRl = mView.findViewById(R.id.black_white_rl);
        blackWhiteImg = mView.findViewById(R.id.black_white_select_icon);
        blackWhiteBg = mView.findViewById(R.id.black_white_select_bg);

        colourLl = mView.findViewById(R.id.colour_ll);
        colourTv = mView.findViewById(R.id.colour_tv);
        colourLine = mView.findViewById(R.id.colour_line);
        colourRl = mView.findViewById(R.id.colour_rl);
        colourImg = mView.findViewById(R.id.colour_rl_select_icon);
        colourBg = mView.findViewById(R.id.colour_select_bg);

        naturalLl = mView.findViewById(R.id.natural_ll);
        naturalTv = mView.findViewById(R.id.natural_tv);
        naturalLine = mView.findViewById(R.id.natural_line);
        naturalRl = mView.findViewById(R.id.natural_rl);
        naturalImg = mView.findViewById(R.id.natural_select_icon);
        naturalBg = mView.findViewById(R.id.natural_select_bg);

        softLightLl = mView.findViewById(R.id.soft_light_ll);
        softLightTv = mView.findViewById(R.id.soft_light_tv);
        softLightLine = mView.findViewById(R.id.soft_light_line);
        softLightRl = mView.findViewById(R.id.soft_light_rl);
        softLightImg = mView.findViewById(R.id.soft_light_select_icon);
        softLightBg = mView.findViewById(R.id.soft_light_select_bg);

        darkToneLl = mView.findViewById(R.id.dark_tone_ll);
        darkToneTv = mView.findViewById(R.id.dark_tone_tv);
        darkToneLine = mView.findViewById(R.id.dark_tone_line);
        darkToneRl = mView.findViewById(R.id.dark_tone_rl);
        darkToneImg = mView.findViewById(R.id.dark_tone_select_icon);
        darkToneBg = mView.findViewById(R.id.dark_tone_select_bg);

        backRl = mView.findViewById(R.id.filter_back_rl);
        backImg = mView.findViewById(R.id.filler_back_img);
        // Row labels are set in code through Strings.getString with this context instead of coming
        // from the layout.
        blackWhiteTv.setText(Strings.getString(R.string.App_Filter_Black_White, context));
        colourTv.setText(Strings.getString(R.string.App_Filter_Origin, context));
        naturalTv.setText(Strings.getString(R.string.App_Filter_Nature, context));
        softLightTv.setText(Strings.getString(R.string.App_Filter_Soft_Light, context));
        darkToneTv.setText(Strings.getString(R.string.App_Filter_Dark, context));


        // Both the outer LinearLayout and the inner RelativeLayout of each row are registered, so
        // a tap on either part selects the same mode. onClick pairs their ids in one case.
        blackWhiteLl.setOnClickListener(this);
        blackWhiteRl.setOnClickListener(this);
        colourLl.setOnClickListener(this);
        colourRl.setOnClickListener(this);
        naturalLl.setOnClickListener(this);
        naturalRl.setOnClickListener(this);
        softLightLl.setOnClickListener(this);
        softLightRl.setOnClickListener(this);
        darkToneLl.setOnClickListener(this);
        darkToneRl.setOnClickListener(this);
        backRl.setOnClickListener(this);
        backImg.setOnClickListener(this);

    }

    @Override
    public void dismiss() {
        // The parent dismiss runs first, so the popup is already closed when the handler message
        // is queued.
        super.dismiss();
        if (pHandler != null) {
            pHandler.sendEmptyMessage(FILTER_PP_DISMISS);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are routed by view id, and any id not listed falls to default and does nothing.
        // Selecting a mode leaves the popup open, and only the back ids close it.
        switch (v.getId()) {
            case R.id.black_white_ll:
            case R.id.black_white_rl:
                changeModel(FILTER_BLACK_WHITE_MODEL);
                break;
            case R.id.colour_ll:
            case R.id.colour_rl:
                changeModel(FILTER_COLOUR_MODEL);
                break;
            case R.id.natural_ll:
            case R.id.natural_rl:
                changeModel(FILTER_NATURAL_MODEL);
                break;
            case R.id.soft_light_ll:
            case R.id.soft_light_rl:
                changeModel(FILTER_SOFT_LIGHT_MODEL);
                break;
            case R.id.dark_tone_ll:
            case R.id.dark_tone_rl:
                changeModel(FILTER_DARK_TONE_MODEL);
                break;
            case R.id.filler_back_img:
            case R.id.filter_back_rl:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 修改选择的模式
     *
     * @param model 模式
     */
    private void changeModel(int model) {
        // Written before the switch, so the shared field takes even an unknown value such as 0.
        // Other code reading FunctionSwitch.filterModel sees the choice at once.
        FunctionSwitch.filterModel = model;
        // Marks the chosen row with an appwhite label and a visible line, icon and background.
        // bringToFront moves that background to the end of its parent's child order, so it draws
        // over its siblings.
        switch (model) {
            case FILTER_BLACK_WHITE_MODEL:
                blackWhiteTv.setTextColor(context.getResources().getColor(R.color.appwhite));
                blackWhiteLine.setVisibility(View.VISIBLE);
                blackWhiteImg.setVisibility(View.VISIBLE);
                blackWhiteBg.setVisibility(View.VISIBLE);
                blackWhiteBg.bringToFront();
                break;
            case FILTER_COLOUR_MODEL:
                colourTv.setTextColor(context.getResources().getColor(R.color.appwhite));
                colourLine.setVisibility(View.VISIBLE);
                colourImg.setVisibility(View.VISIBLE);
                colourBg.setVisibility(View.VISIBLE);
                colourBg.bringToFront();
                break;
            case FILTER_NATURAL_MODEL:
                naturalTv.setTextColor(context.getResources().getColor(R.color.appwhite));
                naturalLine.setVisibility(View.VISIBLE);
                naturalImg.setVisibility(View.VISIBLE);
                naturalBg.setVisibility(View.VISIBLE);
                naturalBg.bringToFront();
                break;
            case FILTER_SOFT_LIGHT_MODEL:
                softLightTv.setTextColor(context.getResources().getColor(R.color.appwhite));
                softLightLine.setVisibility(View.VISIBLE);
                softLightImg.setVisibility(View.VISIBLE);
                softLightBg.setVisibility(View.VISIBLE);
                softLightBg.bringToFront();
                break;
            case FILTER_DARK_TONE_MODEL:
                darkToneTv.setTextColor(context.getResources().getColor(R.color.appwhite));
                darkToneLine.setVisibility(View.VISIBLE);
                darkToneImg.setVisibility(View.VISIBLE);
                darkToneBg.setVisibility(View.VISIBLE);
                darkToneBg.bringToFront();
                break;
            default:
                break;
        }
        // Runs after the highlight so the other four rows are reset. For example, model 3 leaves
        // the natural row shown. Black-white, colour, soft light and dark tone get
        // appwhite_transparent text, with their line, icon and background set to GONE.
        hideOtherView(model);
    }

    /**
     * 隐藏其他的选择控件
     *
     * @param model 选择的模式
     */
    private void hideOtherView(int model) {
        // Each check skips only the selected row, so an id outside 1 to 5 dims all five. Hidden
        // backgrounds are set GONE but are not moved back in z-order.
        if (model != FILTER_BLACK_WHITE_MODEL) {
            blackWhiteTv.setTextColor(context.getResources().getColor(R.color.appwhite_transparent));
            blackWhiteLine.setVisibility(View.GONE);
            blackWhiteImg.setVisibility(View.GONE);
            blackWhiteBg.setVisibility(View.GONE);
        }
        if (model != FILTER_COLOUR_MODEL) {
            colourTv.setTextColor(context.getResources().getColor(R.color.appwhite_transparent));
            colourLine.setVisibility(View.GONE);
            colourImg.setVisibility(View.GONE);
            colourBg.setVisibility(View.GONE);
        }
        if (model != FILTER_NATURAL_MODEL) {
            naturalTv.setTextColor(context.getResources().getColor(R.color.appwhite_transparent));
            naturalLine.setVisibility(View.GONE);
            naturalImg.setVisibility(View.GONE);
            naturalBg.setVisibility(View.GONE);
        }
        if (model != FILTER_SOFT_LIGHT_MODEL) {
            softLightTv.setTextColor(context.getResources().getColor(R.color.appwhite_transparent));
            softLightLine.setVisibility(View.GONE);
            softLightImg.setVisibility(View.GONE);
            softLightBg.setVisibility(View.GONE);
        }
        if (model != FILTER_DARK_TONE_MODEL) {
            darkToneTv.setTextColor(context.getResources().getColor(R.color.appwhite_transparent));
            darkToneLine.setVisibility(View.GONE);
            darkToneImg.setVisibility(View.GONE);
            darkToneBg.setVisibility(View.GONE);
        }
    }
}
