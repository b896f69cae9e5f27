// Stand-in for BaseRecyclerViewAdapterHelper 2.9's BaseAnimation: the animators a row runs when it first shows.
package com.chad.library.adapter.base.animation;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {
    Animator[] getAnimators(View view);
}
