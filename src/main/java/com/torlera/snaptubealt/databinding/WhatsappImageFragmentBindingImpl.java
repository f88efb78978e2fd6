/*
 * Adds nothing to its parent; DataBinderMapperImpl returns this type for the
 * whatsapp_image_fragment id.
 */
package com.torlera.snaptubealt.databinding;

import android.view.View;

/**
 * whatsapp_image_fragment is an alias of history_fragment, so it binds the same views.
 */
public class WhatsappImageFragmentBindingImpl extends HistoryFragmentBindingImpl {
  public WhatsappImageFragmentBindingImpl(View root) {
    super(root);
  }
}
