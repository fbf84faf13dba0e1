// Stand-in for the host, not the real source.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Arrays;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.IIngredientSerializer;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Each value holds a single stack and there are no tag values, whereas the game's values yield a
 * collection of stacks and include tag values.
 */
public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(Stream.empty());
    private final Value[] values;
    private ItemStack[] items;

    protected Ingredient(Stream<? extends Value> values) { this.values = values.toArray(Value[]::new); }

    public static Ingredient m_43929_(ItemLike... items) { return m_43921_(Arrays.stream(items).map(ItemStack::new)); }

    public static Ingredient m_43921_(Stream<ItemStack> stacks) { return new Ingredient(stacks.filter(s -> !s.m_41619_()).map(ItemValue::new)); }

    public ItemStack[] m_43908_() {
        if (items == null) items = Arrays.stream(values).map(Value::stack).toArray(ItemStack[]::new);
        return items;
    }

    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (values.length == 0) return stack.m_41619_();
        for (ItemStack item : m_43908_()) if (stack.m_150930_(item.m_41720_())) return true;
        return false;
    }

    public boolean m_43947_() { return values.length == 0; }

    public boolean isSimple() { return true; }

    public IIngredientSerializer<? extends Ingredient> getSerializer() { return CraftingHelper.VANILLA; }

    public JsonElement m_43942_() {
        JsonArray array = new JsonArray();
        for (ItemStack stack : m_43908_()) {
            JsonObject json = new JsonObject();
            json.addProperty("item", ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString());
            array.add(json);
        }
        return array.size() == 1 ? array.get(0) : array;
    }

    public void m_43923_(FriendlyByteBuf buf) { CraftingHelper.write(buf, this); }

    public static Ingredient m_43940_(FriendlyByteBuf buf) { return CraftingHelper.getIngredient(buf.m_130281_(), buf); }

    public static Ingredient m_43917_(JsonElement json) { return CraftingHelper.getIngredient(json); }

    public interface Value {
        ItemStack stack();
    }

    public record ItemValue(ItemStack stack) implements Value {
    }
}
