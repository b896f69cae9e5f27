/*
 * Feeds a list of ad banners to a ViewPager, one page per entry, and each page is an inflated
 * image view showing the ad image or a default drawable. instantiateItem adds the page to the
 * container and returns the view itself as the page key. isViewFromObject compares that key by
 * identity, and destroyItem removes it again. Taps go to an optional listener, which can be set at
 * any time because it is read only when the click happens.
 */
package com.ralteto.mobile.hhjz.ui.flower.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.flower.bean.AdActivityWrapper;

import java.util.List;

public class AdViewPagerAdapter extends PagerAdapter {
    private Context context;

    private List<AdActivityWrapper.AdBean> ads;

    public AdViewPagerAdapter(Context context, List<AdActivityWrapper.AdBean> ads){
        this.ads = ads;
        this.context = context;
    }

    public interface OnAdClickListener{
        void onAdClick(AdActivityWrapper.AdBean ad);
    }

    private OnAdClickListener listener;

    public void setListener(OnAdClickListener listener){
        this.listener = listener;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return ads == null ? 0 : ads.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.item_ad, null);
        ImageView img = view.findViewById(R.id.img_ad);
        AdActivityWrapper.AdBean ad = ads.get(position);
        // Only a null entry or a null image URL falls back to the default drawable, and the URL is
        // loaded as given, without resolving.
        if (ad != null && ad.image_url != null){
            LogUtils.logDebug("AdViewPagerAdapter","ad url:" + ad.image_url);
            ImageLoaderManager.withContext(context).loadUrl(ad.image_url).setPlaceholderResId(R.drawable.ad_default).setErrorResId(R.drawable.ad_default).into(img);
        }else {
            ImageLoaderManager.withContext(context).loadResource(R.drawable.ad_default).into(img);
        }
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the ad at this page's position, which is null if that list
                // entry is null.
                if (listener != null)
                    listener.onAdClick(ads.get(position));
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page on
        // notifyDataSetChanged, so a replaced ad list shows at once.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
