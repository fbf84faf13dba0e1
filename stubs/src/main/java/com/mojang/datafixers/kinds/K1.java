// Stand-in for the host, not the real source.
package com.mojang.datafixers.kinds;

public interface K1 {
}
