// Stand-in for the host, not the real source.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    /**
     * Keys keep insertion order here, but the game's compound tag holds them in a HashMap, so its
     * key order is not insertion order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public byte getId() { return 10; }

    public Set<String> m_128431_() { return tags.keySet(); }

    public Tag m_128423_(String key) { return tags.get(key); }

    public Tag m_128365_(String key, Tag value) { return tags.put(key, value); }

    public void m_128359_(String key, String value) { tags.put(key, new StringTag(value)); }

    public void m_128344_(String key, byte value) { tags.put(key, new NumericTag((byte) 1, value)); }

    public void m_128376_(String key, short value) { tags.put(key, new NumericTag((byte) 2, value)); }

    public void m_128405_(String key, int value) { tags.put(key, new NumericTag((byte) 3, value)); }

    public void putLong(String key, long value) { tags.put(key, new NumericTag((byte) 4, value)); }

    public void putFloat(String key, float value) { tags.put(key, new NumericTag((byte) 5, value)); }

    public void putDouble(String key, double value) { tags.put(key, new NumericTag((byte) 6, value)); }

    public void m_128379_(String key, boolean value) { m_128344_(key, (byte) (value ? 1 : 0)); }

    public boolean m_128441_(String key) { return tags.containsKey(key); }

    public boolean m_128456_() { return tags.isEmpty(); }

    public void m_128473_(String key) { tags.remove(key); }

    private Number number(String key) { return tags.get(key) instanceof NumericTag n ? n.value() : 0; }

    public byte getByte(String key) { return number(key).byteValue(); }

    public short m_128448_(String key) { return number(key).shortValue(); }

    public int m_128451_(String key) { return number(key).intValue(); }

    public long getLong(String key) { return number(key).longValue(); }

    public float getFloat(String key) { return number(key).floatValue(); }

    public double getDouble(String key) { return number(key).doubleValue(); }

    public boolean m_128471_(String key) { return getByte(key) != 0; }

    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.value() : ""; }

    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.elementType() == type)) return list;
        return new ListTag();
    }

    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override public int hashCode() { return tags.hashCode(); }

    /**
     * This prints plain map text such as {a=1}, where the game's compound tag prints SNBT such as
     * {a:1b}.
     */
    @Override public String toString() { return tags.toString(); }
}
