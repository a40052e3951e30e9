/*
 * Stand-in for a device of the library's era (apps targeting below SDK 21), where
 * Context.startService accepts an implicit intent such as MediaCenter.ACTION_START_MEDIA_SERVICE.
 * Robolectric's own ContextImpl shadow always refuses one; this shadow lets it through. Use it with
 * @Config(shadows = ShadowImplicitServiceContext.class).
 */
package com.prirofen.lib.stubs;

import android.content.Intent;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowImplicitServiceContext extends ShadowContextImpl {

	@Override
	protected void validateServiceIntent(Intent service) {
	}
}
