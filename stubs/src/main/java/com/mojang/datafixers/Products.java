// Stand-in for the host, not the real source.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.K1;
import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Products is only a partial imitation: P1 and P2 can only chain with and(), and P3 is the only
 * product that can build a result.
 */
public final class Products {
    private Products() {
    }

    @SuppressWarnings("unchecked")
    private static <T> RecordCodecBuilder<?, T> rcb(App<?, T> app) {
        return (RecordCodecBuilder<?, T>) app;
    }

    public static final class P1<F extends K1, T1> {
        private final App<F, T1> t1;

        public P1(App<F, T1> t1) {
            this.t1 = t1;
        }

        public <T2> P2<F, T1, T2> and(App<F, T2> t2) {
            return new P2<>(t1, t2);
        }
    }

    public static final class P2<F extends K1, T1, T2> {
        private final App<F, T1> t1;
        private final App<F, T2> t2;

        public P2(App<F, T1> t1, App<F, T2> t2) {
            this.t1 = t1;
            this.t2 = t2;
        }

        public <T3> P3<F, T1, T2, T3> and(App<F, T3> t3) {
            return new P3<>(t1, t2, t3);
        }
    }

    public static final class P3<F extends K1, T1, T2, T3> {
        private final App<F, T1> t1;
        private final App<F, T2> t2;
        private final App<F, T3> t3;

        public P3(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3) {
            this.t1 = t1;
            this.t2 = t2;
            this.t3 = t3;
        }

        @SuppressWarnings("unchecked")
        public <R> App<F, R> apply(Object instance, Function3<T1, T2, T3, R> function) {
            RecordCodecBuilder<?, T1> a = rcb(t1);
            RecordCodecBuilder<?, T2> b = rcb(t2);
            RecordCodecBuilder<?, T3> c = rcb(t3);
            App<?, R> built = new RecordCodecBuilder<Object, R>(
                obj -> function.apply(a.decode(obj), b.decode(obj), c.decode(obj)), null);
            return (App<F, R>) built;
        }
    }
}
