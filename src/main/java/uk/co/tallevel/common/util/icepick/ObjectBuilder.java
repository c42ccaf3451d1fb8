/*
 * Lets Icepick save and restore any object by wrapping it with Parceler into a Parcelable under
 * the given Bundle key, and unwrapping it on read.
 */
package uk.co.tallevel.common.util.icepick;

import android.os.Bundle;

import icepick.Bundler;

import org.parceler.Parcels;

public class ObjectBuilder implements Bundler<Object> {

    @Override
    public void put(String key, Object obj, Bundle bundle) {
        bundle.putParcelable(key, Parcels.wrap(obj));
    }

    @Override
    public Object get(String key, Bundle bundle) {
        return Parcels.unwrap(bundle.getParcelable(key));
    }

}
