/*
 * Feeds UserDeviceInfoBean entries to an AdapterView such as a ListView, with one
 * adapter_device_list row per entry. getView reuses rows through a holder kept in each row's tag
 * and fills the display name and the online or offline state. setmDeviceList swaps in a new list
 * and asks the view to redraw.
 */
package com.valsadex.baixiaoer.uirelated.maininitframe.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.bean.UserDeviceInfoBean;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;

import java.util.List;

public class UserDeviceAdapter extends BaseAdapter {

    protected boolean mIsEditMode;
    private Context mContext;
    private List<UserDeviceInfoBean> mDeviceList;

    public UserDeviceAdapter(Context context, List<UserDeviceInfoBean> deviceList) {
        mContext = context;
        mDeviceList = deviceList;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows, so getView and getItem are not asked for
        // entries.
        if(mDeviceList !=null && mDeviceList.size()>0)
            return mDeviceList.size();
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // The index goes straight to the list, so it must be below getCount.
        return mDeviceList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the position itself, so an id names a different device once the list
        // changes order.
        return i;
    }

    public void setmDeviceList(List<UserDeviceInfoBean> mDeviceList){
        this.mDeviceList = mDeviceList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The tag set when a row is inflated is what the else branch reads back, so findViewById
        // runs only for new rows and never for recycled ones.
        if(convertView == null) {
            // Inflated with a null parent, so the row's root layout parameters come from the
            // ListView, not from the layout file.
            convertView = View.inflate(mContext, R.layout.adapter_device_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        UserDeviceInfoBean deviceInfoData = mDeviceList.get(i);
        viewHolder.deviceNmae.setText(deviceInfoData.getmDisplayName());

        // The selected state is set together with the online or offline text, so state-based
        // styling follows the same flag.
        boolean status = deviceInfoData.getmDeviceStatus();
        viewHolder.deviceStatus.setSelected(status);
        if(status){
            viewHolder.deviceStatus.setText(Strings.getString(R.string.App_Device_Online,mContext));
        } else {
            viewHolder.deviceStatus.setText(Strings.getString(R.string.App_Device_Offline,mContext));
        }
        return convertView;
    }

    private class  ViewHolder {
        TextView deviceNmae;
        TextView deviceStatus;
        ImageView deviceIcon;


        public ViewHolder(View convertView){
            deviceNmae = convertView.findViewById(R.id.device_name);
            deviceStatus = convertView.findViewById(R.id.device_status);
            deviceIcon = convertView.findViewById(R.id.device_icon);
        }
    }
}
