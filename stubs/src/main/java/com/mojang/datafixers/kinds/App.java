// Stand-in for the host, not the real source.
package com.mojang.datafixers.kinds;

public interface App<F extends K1, A> {
}
