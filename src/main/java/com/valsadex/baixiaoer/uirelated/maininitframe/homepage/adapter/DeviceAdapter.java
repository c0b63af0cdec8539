/*
 * Binds a list of UserDeviceInfoBean entries into a RecyclerView, drawing the entry at position 0
 * with the head layout and every later entry with the content layout. getItemViewType picks the
 * layout, onCreateViewHolder inflates it, and onBindViewHolder fills the name, icon and online
 * state from the entry at the same index, so the head shows the first device rather than a
 * separate title. When the RecyclerView uses a GridLayoutManager, onAttachedToRecyclerView makes
 * the head take two spans. Callers swap data with setmDeviceList and receive taps through the
 * listener given to setOnClickListener, which reports the adapter position.
 */
package com.valsadex.baixiaoer.uirelated.maininitframe.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.interfaces.RecyclerViewItemClickListener;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.bean.UserDeviceInfoBean;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only to resolve the localized online and offline strings through Strings.getString.
     */
    private Context context;
    /**
     * Holds the caller's list by reference, so later edits to that list reach the screen only
     * after a notify call; setmDeviceList does that when the whole list is replaced.
     */
    private List<UserDeviceInfoBean> mDeviceList;
    /**
     * Stays null until setOnClickListener is called; both click handlers check for null, so taps
     * before then do nothing.
     */
    private RecyclerViewItemClickListener listener;
    /**
     * These two values are the only ones getItemViewType returns; ITEM_HEAD also drives the span
     * size in onAttachedToRecyclerView.
     */
    public static final int ITEM_HEAD = 0;
    public static final int ITEM_CONTENT = 1;

    public DeviceAdapter(Context context, List<UserDeviceInfoBean> deviceList) {
        this.context = context;
        this.mDeviceList = deviceList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Any viewType other than ITEM_HEAD gets the content layout, so both holder classes must
        // be ready for every value getItemViewType can return.
        if (viewType == ITEM_HEAD) {
            View viewHead = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_device_info_head, viewGroup, false);
            return new HeadViewHolder(viewHead);
        } else {
            View viewContent = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_device_info_content, viewGroup, false);
            return new ViewHolder(viewContent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The entry is read before the holder type is checked, so the head at position 0 also uses
        // list index 0; with three devices the screen shows one head and two content cells.
        UserDeviceInfoBean deviceInfoData = mDeviceList.get(position);
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            int deviceType = deviceInfoData.getmDeviceType();
            viewHolder.deviceNmae.setText(deviceInfoData.getmDisplayName());
            // The icon is picked by model alias within each device type. Only type 1 has a final
            // fallback icon. For types 2 to 4, or any other type, an unmatched alias leaves the
            // icon empty.
            viewHolder.deviceIcon.setImageDrawable(null);
            // Aliases are compared with String.equals on the literal, so matching is exact and
            // case-sensitive, and a null alias matches nothing; for type 1 that falls through to
            // the generic ic_teeth_icon_home drawable.
            if (deviceType == 1) {  //牙刷
                if ("T12".equals(deviceInfoData.getmDeviceModelAlias()))
                    viewHolder.deviceIcon.setImageResource(R.drawable.ic_teeth_icon_home_t12);
                else if ("T12PLUS".equals(deviceInfoData.getmDeviceModelAlias()))
                    viewHolder.deviceIcon.setImageResource(R.drawable.ic_teeth_icon_home_t12plus);
                else if ("T10PRO".equals(deviceInfoData.getmDeviceModelAlias()))
                    viewHolder.deviceIcon.setImageResource(R.drawable.ic_teeth_icon_home_t10pro);
                else if ("T15PRO".equals(deviceInfoData.getmDeviceModelAlias()))
                    viewHolder.deviceIcon.setImageResource(R.drawable.t15pro);
                else if ("T11PRO+".equals(deviceInfoData.getmDeviceModelAlias()))
                    viewHolder.deviceIcon.setImageResource(R.drawable.ic_teeth_icon_home_t11pro_plus);
                else if ("T13".equals(deviceInfoData.getmDeviceModelAlias()))
                    viewHolder.deviceIcon.setImageResource(R.drawable.ic_teeth_icon_home_t13);
                else
                    viewHolder.deviceIcon.setImageResource(R.drawable.ic_teeth_icon_home);
            } else if (deviceType == 2) {  //冲牙器
                if ("C3".equals(deviceInfoData.getmDeviceModelAlias()))
                    viewHolder.deviceIcon.setImageResource(R.drawable.ic_punching_teeth_icon_home_c3);
                else if ("C2".equals(deviceInfoData.getmDeviceModelAlias()))
                    viewHolder.deviceIcon.setImageResource(R.drawable.ic_punching_teeth_icon_home_c2);
                else if ("C2-B".equals(deviceInfoData.getmDeviceModelAlias()))
                    viewHolder.deviceIcon.setImageResource(R.drawable.ic_punching_teeth_icon_home_c2_b);
                else if ("C6".equals(deviceInfoData.getmDeviceModelAlias()))
                    viewHolder.deviceIcon.setImageResource(R.drawable.ic_punching_teeth_icon_home_c6);
            } else if (deviceType == 3) {  //时代镜
                if ("FX".equals(deviceInfoData.getmDeviceModelAlias()))
                    viewHolder.deviceIcon.setImageResource(R.drawable.ic_era_mirror_icon_home_fx);
                else if ("FA".equals(deviceInfoData.getmDeviceModelAlias()))
                    viewHolder.deviceIcon.setImageResource(R.drawable.ic_era_mirror_icon_home_fa);
                else if ("FS".equals(deviceInfoData.getmDeviceModelAlias()))
                    viewHolder.deviceIcon.setImageResource(R.drawable.ic_era_mirror_icon_home_fs);
                else if ("FB".equals(deviceInfoData.getmDeviceModelAlias()))
                    viewHolder.deviceIcon.setImageResource(R.drawable.ic_era_mirror_icon_home_fb);
                else if ("S9".equals(deviceInfoData.getmDeviceModelAlias()))
                    viewHolder.deviceIcon.setImageResource(R.drawable.ic_era_mirror_icon_home_s9);
                else if ("S5".equals(deviceInfoData.getmDeviceModelAlias()))
                    viewHolder.deviceIcon.setImageResource(R.drawable.ic_era_mirror_icon_home_s5);
            } else if (deviceType == 4) {  //SMART TO BRUSH
                if ("T3".equals(deviceInfoData.getmDeviceModelAlias()))
                    viewHolder.deviceIcon.setImageResource(R.drawable.ic_toothbrush_t3);
                else if ("T8".equals(deviceInfoData.getmDeviceModelAlias()))
                    viewHolder.deviceIcon.setImageResource(R.drawable.ic_toothbrush_t8);
            }
            // The selected state is set together with the text, so any state-based styling in the
            // layout follows the same flag as the online or offline wording.
            boolean status = deviceInfoData.getmDeviceStatus();
            viewHolder.deviceStatus.setSelected(status);
            if (status) {
                viewHolder.deviceStatus.setText(Strings.getString(R.string.App_Device_Online, context));
            } else {
                viewHolder.deviceStatus.setText(Strings.getString(R.string.App_Device_Offline, context));
            }

            // The click target is item_bg rather than the whole item view; each bind installs a
            // new listener, so a recycled holder reports the position of its latest bind.
            viewHolder.itemBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSingleClick(position);
                    }
                }
            });
        } else if (holder instanceof HeadViewHolder) {
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            int deviceType = deviceInfoData.getmDeviceType();
            headViewHolder.deviceNmae.setText(deviceInfoData.getmDisplayName());
            // Uses the same alias tables as the content branch except that T15PRO maps to the
            // large ic_teeth_icon_big_t15pro drawable here; this branch sets no empty image first,
            // and for types 2 to 4 an unmatched alias sets no drawable.
            if (deviceType == 1) {  //牙刷
                if ("T12".equals(deviceInfoData.getmDeviceModelAlias()))
                    headViewHolder.deviceIcon.setImageResource(R.drawable.ic_teeth_icon_home_t12);
                else if ("T12PLUS".equals(deviceInfoData.getmDeviceModelAlias()))
                    headViewHolder.deviceIcon.setImageResource(R.drawable.ic_teeth_icon_home_t12plus);
                else if ("T10PRO".equals(deviceInfoData.getmDeviceModelAlias()))
                    headViewHolder.deviceIcon.setImageResource(R.drawable.ic_teeth_icon_home_t10pro);
                else if ("T11PRO+".equals(deviceInfoData.getmDeviceModelAlias()))
                    headViewHolder.deviceIcon.setImageResource(R.drawable.ic_teeth_icon_home_t11pro_plus);
                else if ("T13".equals(deviceInfoData.getmDeviceModelAlias()))
                    headViewHolder.deviceIcon.setImageResource(R.drawable.ic_teeth_icon_home_t13);
                else if ("T15PRO".equals(deviceInfoData.getmDeviceModelAlias()))
                    headViewHolder.deviceIcon.setImageResource(R.drawable.ic_teeth_icon_big_t15pro);
                else
                    headViewHolder.deviceIcon.setImageResource(R.drawable.ic_teeth_icon_home);
            } else if (deviceType == 2) {  //冲牙器
                if ("C3".equals(deviceInfoData.getmDeviceModelAlias()))
                    headViewHolder.deviceIcon.setImageResource(R.drawable.ic_punching_teeth_icon_home_c3);
                else if ("C2".equals(deviceInfoData.getmDeviceModelAlias()))
                    headViewHolder.deviceIcon.setImageResource(R.drawable.ic_punching_teeth_icon_home_c2);
                else if ("C2-B".equals(deviceInfoData.getmDeviceModelAlias()))
                    headViewHolder.deviceIcon.setImageResource(R.drawable.ic_punching_teeth_icon_home_c2_b);
                else if ("C6".equals(deviceInfoData.getmDeviceModelAlias()))
                    headViewHolder.deviceIcon.setImageResource(R.drawable.ic_punching_teeth_icon_home_c6);
            } else if (deviceType == 3) {  //时代镜
                if ("FX".equals(deviceInfoData.getmDeviceModelAlias()))
                    headViewHolder.deviceIcon.setImageResource(R.drawable.ic_era_mirror_icon_home_fx);
                else if ("FA".equals(deviceInfoData.getmDeviceModelAlias()))
                    headViewHolder.deviceIcon.setImageResource(R.drawable.ic_era_mirror_icon_home_fa);
                else if ("FS".equals(deviceInfoData.getmDeviceModelAlias()))
                    headViewHolder.deviceIcon.setImageResource(R.drawable.ic_era_mirror_icon_home_fs);
                else if ("FB".equals(deviceInfoData.getmDeviceModelAlias()))
                    headViewHolder.deviceIcon.setImageResource(R.drawable.ic_era_mirror_icon_home_fb);
                else if ("S9".equals(deviceInfoData.getmDeviceModelAlias()))
                    headViewHolder.deviceIcon.setImageResource(R.drawable.ic_era_mirror_icon_home_s9);
                else if ("S5".equals(deviceInfoData.getmDeviceModelAlias()))
                    headViewHolder.deviceIcon.setImageResource(R.drawable.ic_era_mirror_icon_home_s5);
            } else if (deviceType == 4) { //SMART TO BRUSH
                if ("T3".equals(deviceInfoData.getmDeviceModelAlias()))
                    headViewHolder.deviceIcon.setImageResource(R.drawable.ic_toothbrush_t3);
                else if ("T8".equals(deviceInfoData.getmDeviceModelAlias()))
                    headViewHolder.deviceIcon.setImageResource(R.drawable.ic_toothbrush_t8);
            }
            // Same online and offline handling as the content cell, so the head and content cells
            // show a device's state the same way.
            boolean status = deviceInfoData.getmDeviceStatus();
            headViewHolder.deviceStatus.setSelected(status);
            if (status) {
                headViewHolder.deviceStatus.setText(Strings.getString(R.string.App_Device_Online, context));
            } else {
                headViewHolder.deviceStatus.setText(Strings.getString(R.string.App_Device_Offline, context));
            }

            // The head is always bound at position 0, so its tap reports 0 to the listener.
            headViewHolder.itemBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSingleClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0, so onBindViewHolder is never reached for an
        // absent list.
        if (mDeviceList != null && mDeviceList.size() > 0)
            return mDeviceList.size();
        return 0;
    }

    /**
     * 通过重写这个函数来设置  GridLayoutnManager 的SpanSizeLookup，<br/>
     * 在 RecyclerView 绑定 Adapter 后会调用此回调
     *
     * @param recyclerView
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager must already be set when the adapter is attached for this lookup to
        // be installed; with any manager that is not a GridLayoutManager nothing is changed.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example in a grid of span count 2: position 0 returns 2 and fills the first
                    // row, then positions 1 and 2 return 1 each and share the next row.
                    return getItemViewType(position) == ITEM_HEAD ? 2 : 1;
                }
            });
        }
    }

    /**
     * Replaces the reference and redraws every row; passing null empties the view because
     * getItemCount then returns 0.
     */
    public void setmDeviceList(List<UserDeviceInfoBean> mDeviceList) {
        this.mDeviceList = mDeviceList;
        notifyDataSetChanged();
    }

    public void setOnClickListener(RecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the head, whatever its data; an empty list has no head at
        // all.
        return position == 0 ? ITEM_HEAD : ITEM_CONTENT;
    }

    /**
     * 普通 ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView deviceNmae;
        TextView deviceStatus;
        ImageView deviceIcon;
        RelativeLayout itemBg;

        public ViewHolder(View view) {
            super(view);
            deviceNmae = view.findViewById(R.id.device_name);
            deviceStatus = view.findViewById(R.id.device_status);
            deviceIcon = view.findViewById(R.id.device_icon);
            itemBg = view.findViewById(R.id.item_bg);
        }
    }

    /**
     * Looks up the same four ids as ViewHolder but in item_device_info_head, so both layouts must
     * define device_name, device_status, device_icon and item_bg.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView deviceNmae;
        TextView deviceStatus;
        ImageView deviceIcon;
        RelativeLayout itemBg;

        public HeadViewHolder(View view) {
            super(view);
            itemBg = view.findViewById(R.id.item_bg);
            deviceNmae = view.findViewById(R.id.device_name);
            deviceStatus = view.findViewById(R.id.device_status);
            deviceIcon = view.findViewById(R.id.device_icon);
        }
    }
}
