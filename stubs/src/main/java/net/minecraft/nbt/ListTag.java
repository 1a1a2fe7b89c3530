// Stand-in for Minecraft's ListTag (net.minecraft.nbt), for building and running Lightworks without the game.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of tags of one type; the type is that of the first element added. */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    public ListTag() {
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    public int getElementType() {
        return type;
    }

    @Override
    public Tag get(int i) {
        return list.get(i);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Tag set(int i, Tag tag) {
        check(tag);
        return list.set(i, tag);
    }

    @Override
    public void add(int i, Tag tag) {
        check(tag);
        list.add(i, tag);
    }

    @Override
    public Tag remove(int i) {
        Tag old = list.remove(i);
        if (list.isEmpty()) type = TAG_END;
        return old;
    }

    private void check(Tag tag) {
        if (type == TAG_END) type = tag.getId();
        else if (type != tag.getId())
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
    }

    public CompoundTag getCompound(int i) {
        return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public int getInt(int i) {
        // Converts any number tag, so a LongTag 5L gives 5; the game's ListTag.getInt gives 0
        // unless the element is an IntTag.
        return i >= 0 && i < size() && get(i) instanceof NumericTag n ? n.getAsInt() : 0;
    }

    @Override
    public ListTag copy() {
        ListTag out = new ListTag();
        for (Tag tag : list) out.add(tag.copy());
        return out;
    }

    @Override
    public String toString() {
        return list.toString();
    }
}
