// Stand-in for the host, not the real source.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** A growable byte buffer with the game's encodings (VarInt, UTF-8 strings, items, NBT). */
public class FriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writeIndex;
    private int readIndex;

    public FriendlyByteBuf writeByte(int value) {
        if (writeIndex == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
        bytes[writeIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        if (readIndex >= writeIndex) throw new IndexOutOfBoundsException("readerIndex(" + readIndex + ") exceeds writerIndex(" + writeIndex + ")");
        return bytes[readIndex++];
    }

    public int readableBytes() { return writeIndex - readIndex; }

    public FriendlyByteBuf writeBoolean(boolean value) { return writeByte(value ? 1 : 0); }

    public boolean readBoolean() { return readByte() != 0; }

    public FriendlyByteBuf writeLong(long value) {
        for (int i = 7; i >= 0; i--) writeByte((int) (value >>> (i * 8)));
        return this;
    }

    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) value = value << 8 | (readByte() & 0xFF);
        return value;
    }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public FriendlyByteBuf m_130070_(String text) {
        // The game's buffer throws Netty's EncoderException here, not IllegalArgumentException.
        if (text.length() > 32767) throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max 32767)");
        byte[] utf = text.getBytes(StandardCharsets.UTF_8);
        m_130130_(utf.length);
        for (byte b : utf) writeByte(b);
        return this;
    }

    public String m_130277_() {
        int length = m_130242_();
        if (length > 32767 * 3 || length > readableBytes()) throw new IllegalStateException("The received encoded string buffer length is invalid");
        String text = new String(bytes, readIndex, length, StandardCharsets.UTF_8);
        readIndex += length;
        return text;
    }

    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); }

    public ResourceLocation m_130281_() { return new ResourceLocation(m_130277_()); }

    public FriendlyByteBuf m_130068_(Enum<?> value) { return m_130130_(value.ordinal()); }

    public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[m_130242_()]; }

    /**
     * This writes the stack's whole save compound, where the game writes a presence flag, the
     * item's registry id as a VarInt, a count byte and the stack tag.
     */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        writeBoolean(!stack.m_41619_());
        if (!stack.m_41619_()) writeNbt(stack.m_41739_(new CompoundTag()));
        return this;
    }

    public ItemStack m_130267_() { return readBoolean() ? ItemStack.m_41712_((CompoundTag) readTag((byte) 10)) : ItemStack.f_41583_; }

    /**
     * This is not the game's NBT layout: keys are VarInt-length strings, each value repeats its
     * own type id, lists carry a VarInt count, and every number takes eight bytes.
     */
    public FriendlyByteBuf writeNbt(Tag tag) {
        writeByte(tag.getId());
        if (tag instanceof CompoundTag compound) {
            for (String key : compound.m_128431_()) {
                m_130070_(key);
                writeNbt(compound.m_128423_(key));
            }
            writeByte(0);
        } else if (tag instanceof ListTag list) {
            m_130130_(list.size());
            for (Tag element : list) writeNbt(element);
        } else if (tag instanceof StringTag s) {
            m_130070_(s.value());
        } else {
            NumericTag n = (NumericTag) tag;
            writeLong(n.getId() >= 5 ? Double.doubleToLongBits(n.value().doubleValue()) : n.value().longValue());
        }
        return this;
    }

    private Tag readTag(byte expected) {
        byte id = readByte();
        if (expected != 0 && id != expected) throw new IllegalStateException("Expected tag " + expected + ", got " + id);
        switch (id) {
            case 10 -> {
                CompoundTag compound = new CompoundTag();
                for (String key = nextKey(); key != null; key = nextKey()) compound.m_128365_(key, readTag((byte) 0));
                return compound;
            }
            case 9 -> {
                ListTag list = new ListTag();
                for (int i = m_130242_(); i > 0; i--) list.add(readTag((byte) 0));
                return list;
            }
            case 8 -> {
                return new StringTag(m_130277_());
            }
            default -> {
                long bits = readLong();
                Number value = switch (id) {
                    case 1 -> (byte) bits; case 2 -> (short) bits; case 3 -> (int) bits; case 4 -> bits;
                    case 5 -> (float) Double.longBitsToDouble(bits); default -> Double.longBitsToDouble(bits);
                };
                return new NumericTag(id, value);
            }
        }
    }

    private String nextKey() {
        if (bytes[readIndex] == 0) {
            readIndex++;
            return null;
        }
        return m_130277_();
    }
}
