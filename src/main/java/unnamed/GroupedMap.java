/*
 * Keeps a list of values for each pooled key. Groups sit in a circular doubly linked list around a
 * sentinel head, with a HashMap for lookup. put appends new groups at the back, just before head.
 * get moves its group to the front. removeLast walks backward from head.prev, so groups created by
 * put and never read are drained before those read recently.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds several values per key. Groups are kept in order of last use, so removeLast takes a value
 * from the group used least recently. Keys that duplicate a stored key are freed.
 */
public class GroupedMap<K extends Poolable, V> {
    public final LinkedEntry<K, V> head = new LinkedEntry<>();
    public final Map<K, LinkedEntry<K, V>> keyToEntry = new HashMap<>();

    public void put(K key, V value) {
        LinkedEntry<K, V> entry = keyToEntry.get(key);
        if (entry == null) {
            entry = new LinkedEntry<>(key);
            makeTail(entry);
            keyToEntry.put(key, entry);
        } else {
            // The stored key stays in the map, so the equal key passed in goes back to its pool
            // and must not be used after put.
            key.free();
        }
        entry.add(value);
    }

    @Nullable
    public V get(K key) {
        LinkedEntry<K, V> entry = keyToEntry.get(key);
        if (entry == null) {
            // A miss still records an empty group, moved to the front below, so a later put of an
            // equal key lands in it. removeLast discards such empty groups.
            entry = new LinkedEntry<>(key);
            keyToEntry.put(key, entry);
        } else {
            key.free();
        }
        makeHead(entry);
        return entry.removeLast();
    }

    @Nullable
    public V removeLast() {
        LinkedEntry<K, V> last = head.prev;
        while (last != head) {
            V removed = last.removeLast();
            if (removed != null) {
                return removed;
            }
            // An empty group is dropped and its key goes back to its pool.
            removeEntry(last);
            // The map entry is removed so a later put rebuilds the group. last.prev still points
            // back along the list after unlinking, because removeEntry leaves the entry's own
            // links intact.
            keyToEntry.remove(last.key);
            last.key.free();
            last = last.prev;
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupedMap( ");
        boolean hadAtLeastOneItem = false;
        for (LinkedEntry<K, V> current = head.next; current != head; current = current.next) {
            hadAtLeastOneItem = true;
            sb.append('{').append(current.key).append(':').append(current.size()).append("}, ");
        }
        if (hadAtLeastOneItem) {
            // Drops the trailing ", " after the last group, giving e.g. GroupedMap( {k:2} ).
            sb.delete(sb.length() - 2, sb.length());
        }
        return sb.append(" )").toString();
    }

    public void makeHead(LinkedEntry<K, V> entry) {
        removeEntry(entry);
        entry.prev = head;
        entry.next = head.next;
        updateEntry(entry);
    }

    public void makeTail(LinkedEntry<K, V> entry) {
        removeEntry(entry);
        entry.prev = head.prev;
        entry.next = head;
        updateEntry(entry);
    }

    /**
     * Points the neighbours that entry.prev and entry.next name back at entry, so callers must set
     * those two fields first.
     */
    public static <K, V> void updateEntry(LinkedEntry<K, V> entry) {
        entry.next.prev = entry;
        entry.prev.next = entry;
    }

    /**
     * Joins entry's neighbours to each other. On a fresh entry, whose links point at itself, this
     * changes nothing, so makeHead and makeTail work for new entries.
     */
    public static <K, V> void removeEntry(LinkedEntry<K, V> entry) {
        entry.prev.next = entry.next;
        entry.next.prev = entry.prev;
    }

    public static class LinkedEntry<K, V> {
        public final K key;
        @Nullable public List<V> values;
        public LinkedEntry<K, V> next;
        public LinkedEntry<K, V> prev;

        // Used only for the head of the list.
        public LinkedEntry() {
            this(null);
        }

        public LinkedEntry(K key) {
            // Self-links make the head alone a valid empty circle.
            next = prev = this;
            this.key = key;
        }

        @Nullable
        public V removeLast() {
            int valueSize = size();
            return valueSize > 0 ? values.remove(valueSize - 1) : null;
        }

        public int size() {
            return values != null ? values.size() : 0;
        }

        public void add(V value) {
            if (values == null) {
                values = new ArrayList<>();
            }
            values.add(value);
        }
    }
}
