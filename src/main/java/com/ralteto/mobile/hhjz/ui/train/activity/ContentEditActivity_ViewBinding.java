/*
 * ButterKnife binding for ContentEditActivity: finds each of the activity's eight annotated views
 * by id and assigns them to its fields, then clears them again on unbind.
 */
package com.ralteto.mobile.hhjz.ui.train.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;

public class ContentEditActivity_ViewBinding implements Unbinder
{
    private ContentEditActivity target;

    @UiThread
    public ContentEditActivity_ViewBinding(ContentEditActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContentEditActivity_ViewBinding(ContentEditActivity target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws when a view is missing or has the wrong type, naming the
        // field in its message.
        target.imgStar = Utils.findRequiredViewAsType(source, R.id.img_star, "field 'imgStar'", ImageView.class);
        target.etStarInput = Utils.findRequiredViewAsType(source, R.id.et_star_input, "field 'etStarInput'", EditText.class);
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
        target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
        target.imgUploadPic = Utils.findRequiredViewAsType(source, R.id.img_upload_pic, "field 'imgUploadPic'", ImageView.class);
        target.imgUploadRecord = Utils.findRequiredViewAsType(source, R.id.img_upload_record, "field 'imgUploadRecord'", ImageView.class);
        target.imgUploadAside = Utils.findRequiredViewAsType(source, R.id.img_upload_aside, "field 'imgUploadAside'", ImageView.class);
        target.tvOriginal = Utils.findRequiredViewAsType(source, R.id.tv_original, "field 'tvOriginal'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ContentEditActivity target = this.target;
        // unbind can run only once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgStar = null;
        target.etStarInput = null;
        target.tvBack = null;
        target.tvSave = null;
        target.imgUploadPic = null;
        target.imgUploadRecord = null;
        target.imgUploadAside = null;
        target.tvOriginal = null;
    }
}
