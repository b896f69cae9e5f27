/*
 * Binds a list of orders into a recycler list with two row layouts, chosen by each order's item
 * type: type 1 uses the full order row and type 0 the red-packet row. convert switches on the
 * holder's view type and calls the matching bind method. Both bind methods load the product icon
 * and the platform logo through resolved URLs and fill the title, time and coupon text. The full
 * order row also adds a settlement label and coupon colours picked from the order status. Item
 * types other than 0 and 1 have no layout registered here and no bind branch.
 */
package com.ralteto.mobile.hhjz.ui.flower.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.flower.bean.OrderWrapper;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;

import java.util.List;

public class OrderAdapter extends BaseMultiItemQuickAdapter<OrderWrapper.Order,BaseViewHolder> {

    public OrderAdapter(@Nullable List<OrderWrapper.Order> data) {
        super(data);
        // The item type each order reports picks the layout, so these two registrations must match
        // the cases in convert.
        addItemType(1, R.layout.item_order);
        addItemType(0,R.layout.item_redpacket_order);
    }

    private void bindOrder(BaseViewHolder helper,OrderWrapper.Order order){
        // This is logged on every bind, which happens each time a row is recycled onto this order.
        LogUtils.logDebug("OrderAdapter","orderId:" + order.param.order_id + " status:" + order.param.status);
        ImageLoaderManager.withContext(mContext).loadUrl(ImageUrlUtils.resolveUrl(order.param.icon))
                .setPlaceholderResId(R.drawable.goods_default).setErrorResId(R.drawable.goods_default)
                .into((ImageView) helper.getView(R.id.img_icon));

        ImageLoaderManager.withContext(mContext).loadUrl(ImageUrlUtils.resolveUrl(order.param.logo)).
                setPlaceholderResId(R.drawable.platform_default).setErrorResId(R.drawable.platform_default)
                .into((ImageView) helper.getView(R.id.img_logo));
        // The title starts with an ideographic space followed by a normal space.
        helper.setText(R.id.tv_title,"\u3000 " + order.param.title);
        helper.setText(R.id.tv_money,"+" + order.param.amount);
        helper.setText(R.id.tv_coupon,order.param.rebeat_amount);
        // The date label and the date are joined with no separator, so any spacing must already be
        // in one of the two strings.
        helper.setText(R.id.tv_order_time,order.param.date_text + order.param.date);

        // Orange is set first as the default coupon colour. The branches below overwrite it, and a
        // status that matches none of them keeps orange.
        helper.setTextColor(R.id.tv_coupon, Color.parseColor("#ff6700"));
        // A pending-audit order whose rebate text equals the fixed no-reward label gets the
        // no-reward style: empty state text, grey coupon text and the alternate coupon background.
        // Any other pending-audit order gets the note about settling in the month after receipt,
        // in orange.
        if (order.param.status == OrderWrapper.AUDIT){
            if ("无奖励订单".equals(order.param.rebeat_amount)){
                helper.setText(R.id.tv_order_state,"");
                helper.setTextColor(R.id.tv_coupon, Color.parseColor("#adadad"));
                helper.setBackgroundRes(R.id.tv_coupon,R.drawable.shape_order_coupon_other);
            }else {
                helper.setText(R.id.tv_order_state,"确认收货后次月结算");
                helper.setTextColor(R.id.tv_coupon, Color.parseColor("#ff6700"));
                helper.setBackgroundRes(R.id.tv_coupon,R.drawable.shape_order_coupon);
            }
        }else if (order.param.status == OrderWrapper.SUCCESS){
            helper.setText(R.id.tv_order_state,"已结算");
            helper.setTextColor(R.id.tv_coupon, Color.parseColor("#ff6700"));
            helper.setBackgroundRes(R.id.tv_coupon,R.drawable.shape_order_coupon);
        }else if (order.param.status == OrderWrapper.FAIL){
            helper.setText(R.id.tv_order_state,"无效订单");
            helper.setTextColor(R.id.tv_coupon, Color.parseColor("#adadad"));
            helper.setBackgroundRes(R.id.tv_coupon,R.drawable.shape_order_coupon_other);
        }else if (order.param.status == OrderWrapper.NO_REWARD){
            helper.setText(R.id.tv_order_state,"");
            helper.setTextColor(R.id.tv_coupon, Color.parseColor("#adadad"));
            helper.setBackgroundRes(R.id.tv_coupon,R.drawable.shape_order_coupon_other);
        }else if (order.param.status == OrderWrapper.REFUND){
            helper.setText(R.id.tv_order_state,"已退款");
            helper.setTextColor(R.id.tv_coupon, Color.parseColor("#ff6700"));
            helper.setBackgroundRes(R.id.tv_coupon,R.drawable.shape_order_coupon);
        }else if (order.param.status == OrderWrapper.CONFIRM){
            helper.setText(R.id.tv_order_state,"待结算");
            helper.setTextColor(R.id.tv_coupon, Color.parseColor("#ff6700"));
            helper.setBackgroundRes(R.id.tv_coupon,R.drawable.shape_order_coupon);
        }
    }

    /**
     * Red-packet rows show only the icon, logo, title, time and rebate text, with no status label
     * and no colour change.
     */
    private void bindRedPacket(BaseViewHolder helper,OrderWrapper.Order order){
        ImageLoaderManager.withContext(mContext).loadUrl(ImageUrlUtils.resolveUrl(order.param.icon))
                .setPlaceholderResId(R.drawable.goods_default).setErrorResId(R.drawable.goods_default)
                .into((ImageView) helper.getView(R.id.img_icon));

        ImageLoaderManager.withContext(mContext).loadUrl(ImageUrlUtils.resolveUrl(order.param.logo)).
                setPlaceholderResId(R.drawable.platform_default).setErrorResId(R.drawable.platform_default)
                .into((ImageView) helper.getView(R.id.img_logo));
        helper.setText(R.id.tv_title,"\u3000 " + order.param.title);
        helper.setText(R.id.tv_order_time,order.param.date_text + order.param.date);
        helper.setText(R.id.tv_coupon,order.param.rebeat_amount);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderWrapper.Order item) {
        // The view type was taken from the item's type when the holder was created, so it names
        // the layout inflated for this row.
        switch (helper.getItemViewType()){
            case 1:
                bindOrder(helper,item);
                break;
            case 0:
                bindRedPacket(helper,item);
                break;
        }
    }
}
