// Stand-in for the host, not the real source.
package net.minecraft.network.chat.contents;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public class TranslatableContents implements ComponentContents {
    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public String m_237508_() { return key; }

    public Object[] m_237523_() { return args; }

    public String resolve() {
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) plain[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        String format = Language.getInstance().getOrDefault(key);
        try {
            // String.format here also accepts %d and other Java conversions, but the game takes
            // only %s, %1$s and %%.
            return String.format(format, plain);
        } catch (RuntimeException e) {
            return format;
        }
    }
}
