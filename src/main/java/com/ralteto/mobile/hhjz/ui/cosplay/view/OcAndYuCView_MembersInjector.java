/*
 * Fills OcAndYuCView's two adapter fields from Dagger providers: create stores one provider per
 * field, and injectMembers pulls one value from each and hands it to the matching static setter.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.view;

import com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcYcViewAdapter;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class OcAndYuCView_MembersInjector implements MembersInjector<OcAndYuCView> {
    private final Provider<OcYcViewAdapter> ocAdapterProvider;
    private final Provider<OcYcViewAdapter> ycAdapterProvider;

    public OcAndYuCView_MembersInjector(Provider<OcYcViewAdapter> provider, Provider<OcYcViewAdapter> provider2) {
        this.ocAdapterProvider = provider;
        this.ycAdapterProvider = provider2;
    }

    public static MembersInjector<OcAndYuCView> create(Provider<OcYcViewAdapter> provider, Provider<OcYcViewAdapter> provider2) {
        return new OcAndYuCView_MembersInjector(provider, provider2);
    }

    /**
     * This writes the field directly, so ocAdapter must stay non-private and in this package.
     */
    @InjectedFieldSignature("com.ralteto.mobile.hhjz.ui.cosplay.view.OcAndYuCView.ocAdapter")
    public static void injectOcAdapter(OcAndYuCView view, OcYcViewAdapter ocYcViewAdapter) {
        view.ocAdapter = ocYcViewAdapter;
    }

    @InjectedFieldSignature("com.ralteto.mobile.hhjz.ui.cosplay.view.OcAndYuCView.ycAdapter")
    public static void injectYcAdapter(OcAndYuCView view, OcYcViewAdapter ocYcViewAdapter) {
        view.ycAdapter = ocYcViewAdapter;
    }

    /**
     * Each call asks both providers again. Whether ocAdapter and ycAdapter receive distinct or
     * shared instances depends on how the OcYcViewAdapter binding is scoped.
     */
    @Override
    public void injectMembers(OcAndYuCView view) {
        injectOcAdapter(view, this.ocAdapterProvider.get());
        injectYcAdapter(view, this.ycAdapterProvider.get());
    }
}
