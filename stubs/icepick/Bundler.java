// Stand-in for the Icepick 3 runtime (not served): the members the committed $$Icepick files and callers use.
package icepick;

import android.os.Bundle;

/**
 * Writes and reads a value of a type the Bundle cannot hold itself.
 */
public interface Bundler<T> {

    void put(String key, T value, Bundle bundle);

    T get(String key, Bundle bundle);
}
