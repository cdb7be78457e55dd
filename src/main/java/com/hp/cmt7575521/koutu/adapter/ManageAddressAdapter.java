/*
 * Lists the user's saved addresses, with one load-more footer row after the data. Each row offers
 * four actions. A tap picks the address when the page was opened as a picker, and the edit icon
 * opens AddNewAddress. The delete icon posts a request and removes the row once the server reports
 * success. The checkbox reports default-address changes to a registered listener. The edited or
 * picked address is passed on through static fields on CustTools, not through intents. A single
 * loading dialog is tracked in `dialog` across the delete request and its callback.
 */
package com.hp.cmt7575521.koutu.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.been.GetAddressbeen;
import com.hp.cmt7575521.koutu.httputils.HttpUtils;
import com.hp.cmt7575521.koutu.huiyuan.AddNewAddress;
import com.hp.cmt7575521.koutu.huiyuan.ManageAddressPAge;
import com.hp.cmt7575521.koutu.tools.CustTools;
import com.hp.cmt7575521.koutu.tools.Gsontools;
import com.hp.cmt7575521.koutu.tools.LoadingDialog;

import java.util.List;

public class ManageAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private List<GetAddressbeen> mTitles = null;
    /**
     * Typed as the hosting page rather than a plain Context because rows call finish() and
     * startActivity() on it and use it as the dialog and toast owner.
     */
    private ManageAddressPAge context;
    /**
     * Null whenever no loading dialog is showing; showDialog and closeDialog keep at most one
     * alive.
     */
    private Dialog dialog;
    //上拉加载更多
    public static final int PULL_UP_LOAD_MORE = 0;
    //正在加载中
    public static final int LOADING_MORE = 1;
    //普通Item View
    private static final int TYPE_ITEM = 0;
    //脚布局
    private static final int TYPE_FOOTER = 1;
    //上拉加载更多状态-默认为0
    private int load_more_status = 0;

    public ManageAddressAdapter(ManageAddressPAge context, List<GetAddressbeen> titles) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mTitles = titles;
    }

    //判断当前item是否是footview
    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer; with 2 addresses the count is 3 and position 2
        // returns TYPE_FOOTER.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // One slot beyond the data is reserved for the footer, so an empty list still shows one
        // row.
        return mTitles.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.manageaddress_item, viewGroup, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View foot_view = mInflater.inflate(R.layout.recycler_load_more_layout, viewGroup, false);
            holder = new FootViewHolder(foot_view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holders = (ItemViewHolder) viewHolder;

            final GetAddressbeen getAddressbeen=mTitles.get(position);
            holders.address_name.setText(getAddressbeen.getAddname());
            // City and zone are joined with no separator, e.g. "A" and "B" display as "AB".
            holders.address_zarea.setText(getAddressbeen.getAddcity()+getAddressbeen.getAddzarea());
            holders.address_phone.setText(getAddressbeen.getAddtel());
            // The previous row's listener is dropped first, so setting this row's tick does not
            // report it for the address the view showed before. getAddis() must not be null.
            holders.address_checkBox.setOnCheckedChangeListener(null);
            holders.address_checkBox.setChecked(getAddressbeen.getAddis().equals("1"));
            holders.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Tapping a row only acts when CustTools.fanhuandizhi is set: the address is
                    // stored in CustTools.getaddressbeen and the page closes so the caller can
                    // read it; otherwise the tap does nothing.
                    if(CustTools.fanhuandizhi){
                        CustTools.getaddressbeen=getAddressbeen;
                        context.finish();
                    }


                }
            });
            holders.address_bianji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent ManageAddressPAge_to_AddNewAddress = new Intent(context, AddNewAddress.class);
                    // The entry to edit is handed to AddNewAddress through the static
                    // CustTools.getAddressbeen, set before the activity starts, because the intent
                    // carries no extras.
                    CustTools.getAddressbeen=getAddressbeen;
                    context.startActivity(ManageAddressPAge_to_AddNewAddress);
                }
            });
            holders.address_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is shown before the request and every callback branch below
                    // closes it.
                    showDialog();
                    // DETDZ is the request code passed to HttpUtils, with the address id as the
                    // parameter.
                    HttpUtils.PostQuestInformation(HttpUtils.DETDZ, getAddressbeen.getAddid(), null, null, new HttpUtils.GetResultCallBack() {
                        @Override
                        public void getOnResultCallBack(String data) {
                            // A null or empty response only closes the dialog: no toast is shown
                            // and the list stays as it was.
                            if(data==null){
                                closeDialog();
                                return;
                            }

                            if(data.isEmpty()){
                                closeDialog();
                                return;
                            }

                            String state=Gsontools.getjsonString(data,"state");
                            // Comparing from the literal side sends a null state to the failure
                            // branch instead of throwing.
                            if("1".equals(state)){
                                // Removes the entry at the position captured when this row was
                                // bound, then redraws the whole list.
                                mTitles.remove(position);
                                ManageAddressAdapter.this.notifyDataSetChanged();
                                Toast.makeText(context,"删除地址成功",Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(context,"对不起，删除异常",Toast.LENGTH_SHORT).show();
                            }
                            closeDialog();

                        }
                    });
                }
            });
            // Attached after setChecked, so the initial tick for this row is not reported; later
            // changes pass the new checked state and this row's address to the listener, which
            // must be set through setOnAddressClickListener.
            holders.address_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                   addressinItemClickListener.onSetClick(b,getAddressbeen);
                }
            });

            holders.itemView.setTag(position);

        } else if (viewHolder instanceof FootViewHolder) {
            FootViewHolder footHolder = (FootViewHolder) viewHolder;
            // The footer's loading area is hidden on every bind.
            footHolder.lod.setVisibility(View.GONE);

        }
    }


    public void addMoreItem(List<GetAddressbeen> newDatas) {
        // Appends to the caller's list in place; the full redraw moves the footer after the new
        // entries.
        mTitles.addAll(newDatas);
        ManageAddressAdapter.this.notifyDataSetChanged();
    }

    public void changeMoreStatus(int status) {
        load_more_status = status;
        ManageAddressAdapter.this.notifyDataSetChanged();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView address_name ;
        public TextView address_zarea ;
        public TextView address_phone;
        public ImageView address_bianji;
        public ImageView address_delete;
        public RelativeLayout linearLayout;
        public CheckBox address_checkBox;
        public ItemViewHolder(View view) {
            super(view);
            address_name =  (TextView) itemView.findViewById(R.id.address_item_name);
            address_zarea =  (TextView) itemView.findViewById(R.id.address_item_zarea);
            address_phone= (TextView) itemView.findViewById(R.id.address_item_phone);
            address_bianji= (ImageView) itemView.findViewById(R.id.bianji_address);
            address_checkBox= (CheckBox) itemView.findViewById(R.id.shifumoren);
            address_delete= (ImageView) itemView.findViewById(R.id.delete_address);
            linearLayout= (RelativeLayout) itemView.findViewById(R.id.addresss_xianshi);

        }

    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {

        private TextView foot_view_item_tv;
        private RelativeLayout lod;

        public FootViewHolder(View view) {
            super(view);
            foot_view_item_tv = (TextView) view.findViewById(R.id.foot_view_item_tv);
            lod = (RelativeLayout) view.findViewById(R.id.lod);
        }
    }

    /**
     * onSetClick is fired by each row's checkbox; onItemLongClick is never invoked by this
     * adapter.
     */
    public interface AddressinItemClickListener {
        void onItemLongClick(View view, int position);
        void onSetClick(boolean b,GetAddressbeen getAddressbeen);
    }

    /**
     * 定义事件回调接口
     */
    private AddressinItemClickListener addressinItemClickListener;

    /**
     * 设置事件回调方法
     *
     * @param addressinItemClickListener
     */
    public void setOnAddressClickListener(AddressinItemClickListener addressinItemClickListener) {
        this.addressinItemClickListener = addressinItemClickListener;
    }

    private void showDialog() {
        // A call while a dialog is already showing does nothing, so overlapping deletes share one
        // dialog.
        if (dialog == null) {
            dialog = LoadingDialog.createLoadingDialog(context, "正在拉取数据中...");
            dialog.show();
        }
    }

    private void closeDialog() {
        if (dialog != null) {
            // Clearing the reference lets the next showDialog build a fresh dialog; a repeat call
            // with none showing is a no-op.
            dialog.dismiss();
            dialog = null;
        }
    }
}
