/*
 * Describes the injector that gives DocumentSealFragment its presenter. Its builder takes a
 * UssCodeView and an AppComponent, build() returns the injector, and inject(fragment) then fills
 * the fragment.
 */
package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.contract.UssCodeView;
import com.peltavio.rsigncloudapp.fragment.DocumentSealFragment;
import com.jess.arms.di.component.AppComponent;

/**
 * Builds the document-seal presenter and injects it into its fragment.
 */
public interface DocumentSealInjector {
    void inject(DocumentSealFragment fragment);

    interface DocumentSealComponentBuilder {
        DocumentSealComponentBuilder module(UssCodeView view);

        DocumentSealComponentBuilder appComponent(AppComponent appComponent);

        DocumentSealInjector build();
    }
}
