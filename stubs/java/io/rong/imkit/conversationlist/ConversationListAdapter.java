// Stand-in for RongCloud IM kit's ConversationListAdapter: the conversation list's rows, with an empty view while there are none.
package io.rong.imkit.conversationlist;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.widget.adapter.ViewHolder;

public class ConversationListAdapter extends RecyclerView.Adapter<ViewHolder> {
    private static final int TYPE_EMPTY = -200;
    protected List<BaseUiConversation> mDataList = new ArrayList<>();
    private int emptyLayoutId;
    OnItemClickListener itemClickListener;

    interface OnItemClickListener {
        void onItemClick(BaseUiConversation conversation);
    }

    public void setDataCollection(List<BaseUiConversation> data) {
        mDataList = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public List<BaseUiConversation> getData() { return mDataList; }

    public void setEmptyView(int layoutId) { emptyLayoutId = layoutId; }

    @Override
    public int getItemCount() {
        return mDataList.isEmpty() && emptyLayoutId != 0 ? 1 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mDataList.isEmpty() ? TYPE_EMPTY : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_EMPTY ? emptyLayoutId : R.layout.rc_conversationlist_item;
        return new ViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mDataList.isEmpty()) return;
        BaseUiConversation item = mDataList.get(position);
        int unread = item.mCore.getUnreadMessageCount();
        holder.setText(R.id.rc_conversation_title, item.mCore.getConversationTitle());
        holder.setText(R.id.rc_conversation_content, item.mConversationContent);
        holder.setText(R.id.rc_conversation_unread_count, unread > 99 ? "99+" : String.valueOf(unread));
        holder.setVisible(R.id.rc_conversation_unread_count, unread > 0);
        String portrait = item.mCore.getPortraitUrl();
        if (portrait != null && !portrait.isEmpty()) {
            RongConfigCenter.featureConfig().kitImageEngine.loadConversationListPortrait(holder.getContext(), portrait,
                    (ImageView) holder.getView(R.id.rc_conversation_portrait), item.mCore);
        }
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) itemClickListener.onItemClick(item);
        });
    }
}
