package com.ralteto.mobile.hhjz.ui.cosplay.view;

import com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcYcViewAdapter;

import h.g_2;
import h.n.j_2;

import javax.inject.Provider;

/**
 * Writes adapters straight into package-private fields of OcAndYuCView, so this class must stay in
 * that package.
 */
@h.n.e_2
public final class OcAndYuCView_MembersInjector implements g_2<OcAndYuCView> {
    private final Provider<OcYcViewAdapter> ocAdapterProvider;
    private final Provider<OcYcViewAdapter> ycAdapterProvider;

    public OcAndYuCView_MembersInjector(Provider<OcYcViewAdapter> provider, Provider<OcYcViewAdapter> provider2) {
        this.ocAdapterProvider = provider;
        this.ycAdapterProvider = provider2;
    }

    /**
     * Factory matching the constructor; the providers are kept in argument order.
     */
    public static g_2<OcAndYuCView> create(Provider<OcYcViewAdapter> provider, Provider<OcYcViewAdapter> provider2) {
        return new OcAndYuCView_MembersInjector(provider, provider2);
    }

    /**
     * The string names the field this setter writes.
     */
    @j_2("com.ralteto.mobile.hhjz.ui.cosplay.view.OcAndYuCView.ocAdapter")
    public static void setOcAdapter(OcAndYuCView view, OcYcViewAdapter ocYcViewAdapter) {
        view.ocAdapter = ocYcViewAdapter;
    }

    @j_2("com.ralteto.mobile.hhjz.ui.cosplay.view.OcAndYuCView.ycAdapter")
    public static void setYcAdapter(OcAndYuCView view, OcYcViewAdapter ocYcViewAdapter) {
        view.ycAdapter = ocYcViewAdapter;
    }

    @Override
    public void injectMembers(OcAndYuCView view) {
        setYcAdapter(view, this.ocAdapterProvider.get());
        setOcAdapter(view, this.ycAdapterProvider.get());
    }
}
