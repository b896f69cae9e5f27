/*
 * Binds bank entries to rows that show the bank name, with certain pinyin syllables turned back
 * into Chinese characters, and an icon. The icon is resolved from the entry's image id into a
 * local resource.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.BankImageResolver;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.mine.bean.BankEntity;

import java.util.List;

public class IssuingBankAdapter extends CommonAdapter<BankEntity> {
    public IssuingBankAdapter(Context context, int layoutId, List<BankEntity> data) {
        super(context, layoutId, data);
    }

    @Override
    public void convert(ViewHolder holder, BankEntity bankEntity) {
        // 名称中的多音字以拼音给出，替换回对应汉字
        String name =  bankEntity.getName();
        // Every matching syllable is replaced, e.g. "xchangcheng" becomes "x长成".
        name = name.replace("chang","长").replace("cheng","成").replace("chong","重");
        // The name is already rewritten by the replacements above.
        holder.setText(R.id.tv_bank,name);
        // getImg_id is mapped to a resource id by BankImageResolver, and the image loader loads
        // that resource instead of a URL.
        ImageLoaderManager.withContext(context)
                .loadResource(BankImageResolver.getBankIconResId(context, bankEntity.getImg_id()))
                .into((ImageView) holder.getView(R.id.iv_bank_pic));
    }
}
