/*
 * Keeps an ordered list of entries, each pairing a model class and a data class with a factory,
 * and turns the matching entries into loaders on request. add, append, replace and remove edit
 * that list. The build methods walk it front to back and skip any entry listed in inUse, because
 * factory.build receives this registry and may call build again for its own dependencies. When
 * several entries match one model/data pair, their loaders are combined through the multi-loader
 * factory with the shared pool. append, replace, remove, both public build methods and getEntries
 * are synchronized; add is not.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.bumptech.glide.Registry;
import com.bumptech.glide.util.Preconditions;

public class ModelLoaderRegistry {
   /**
    * Returned when the only matching entries were skipped because they were mid-build; its
    * buildLoadData returns null and handles returns false.
    */
   public static final ModelLoader<Object, Object> emptyModelLoader = new EmptyModelLoader();
   public static final ModelLoaderRegistry.MultiModelLoaderFactory defaultFactory = new ModelLoaderRegistry.MultiModelLoaderFactory();
   /**
    * Order decides priority: build and getEntries walk it from the front, so a factory added with
    * append=false comes ahead of every earlier one.
    */
   public final List<ModelLoaderRegistry.LoaderEntry<?, ?>> entries = new ArrayList<>();
   public final ModelLoaderRegistry.MultiModelLoaderFactory factory;
   // Entries whose loaders are currently being built, to stop recursive builds.
   public final Set<ModelLoaderRegistry.LoaderEntry<?, ?>> inUse = new HashSet<>();
   /**
    * Handed to each multi-loader that build creates when more than one entry matches.
    */
   public final Pools.Pool<List<Throwable>> pool;

   public ModelLoaderRegistry(@NonNull Pools.Pool<List<Throwable>> pool) {
      this(pool, defaultFactory);
   }

   @VisibleForTesting
   public ModelLoaderRegistry(@NonNull Pools.Pool<List<Throwable>> pool, @NonNull ModelLoaderRegistry.MultiModelLoaderFactory factory) {
      this.pool = pool;
      this.factory = factory;
   }

   /**
    * Inserts at index 0 when append is false, otherwise at the end; with entries [A, B], add(C,
    * false) gives [C, A, B]. Duplicate class pairs are not checked, so one pair may hold several
    * entries.
    */
   public final <Model, Data> void add(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass, @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory, boolean append) {
      ModelLoaderRegistry.LoaderEntry<Model, Data> entry = new ModelLoaderRegistry.LoaderEntry<>(modelClass, dataClass, factory);
      List<ModelLoaderRegistry.LoaderEntry<?, ?>> list = this.entries;
      int index;
      if(append) {
         index = list.size();
      } else {
         index = 0;
      }

      list.add(index, entry);
   }

   @NonNull
   public final <Model, Data> ModelLoaderFactory<Model, Data> getFactory(@NonNull ModelLoaderRegistry.LoaderEntry<?, ?> entry) {
      // Unchecked cast: the entry's wildcard types are not compared with Model and Data, so a
      // mismatch appears only as a ClassCastException where the factory is used.
      return (ModelLoaderFactory<Model, Data>)entry.factory;
   }

   @NonNull
   public final <Model, Data> ModelLoader<Model, Data> build(@NonNull ModelLoaderRegistry.LoaderEntry<?, ?> entry) {
      // The factory gets this registry so it can build the loaders it depends on; that re-entrant
      // call is what inUse guards. A null loader makes checkNotNull throw.
      ModelLoader<?, ?> loader = entry.factory.build(this);
      Preconditions.checkNotNull(loader);
      return (ModelLoader<Model, Data>)loader;
   }

   @NonNull
   public static <Model, Data> ModelLoader<Model, Data> emptyModelLoader() {
      return (ModelLoader<Model, Data>)emptyModelLoader;
   }

   public synchronized <Model, Data> void append(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass, @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory) {
      this.add(modelClass, dataClass, factory, true);
   }

   @NonNull
   public synchronized <Model, Data> List<ModelLoaderFactory<? extends Model, ? extends Data>> replace(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass, @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory) {
      // The new factory goes to the end of the list rather than taking the old entries' place, and
      // it replaces every entry that remove matches.
      List<ModelLoaderFactory<? extends Model, ? extends Data>> removed = this.remove(modelClass, dataClass);
      this.append(modelClass, dataClass, factory);
      return removed;
   }

   @NonNull
   public synchronized <Model, Data> List<ModelLoaderFactory<? extends Model, ? extends Data>> remove(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass) {
      List<ModelLoaderFactory<? extends Model, ? extends Data>> removed = new ArrayList<>();
      Iterator<ModelLoaderRegistry.LoaderEntry<?, ?>> iterator = this.entries.iterator();

      while(iterator.hasNext()) {
         ModelLoaderRegistry.LoaderEntry<?, ?> entry = iterator.next();
         // Matching is by assignability, so an entry registered for (Object, Object) is also
         // removed by remove(String.class, InputStream.class).
         if(entry.handles(modelClass, dataClass)) {
            iterator.remove();
            removed.add(this.<Model, Data>getFactory(entry));
         }
      }

      return removed;
   }

   @NonNull
   public synchronized <Model, Data> ModelLoader<Model, Data> build(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass) {
      try {
         List<ModelLoader<Model, Data>> loaders = new ArrayList<>();
         boolean skippedInUse = false;
         Iterator<ModelLoaderRegistry.LoaderEntry<?, ?>> iterator = this.entries.iterator();

         while(iterator.hasNext()) {
            ModelLoaderRegistry.LoaderEntry<?, ?> entry = iterator.next();
            // This test runs before handles, so any busy entry sets skippedInUse, even one that
            // would not match this pair.
            if(this.inUse.contains(entry)) {
               skippedInUse = true;
               continue;
            }

            if(!entry.handles(modelClass, dataClass)) {
               continue;
            }

            // The entry is marked busy only while its own factory runs; if that build throws, the
            // removal below is skipped, which is why the catch clears the set.
            this.inUse.add(entry);
            loaders.add(this.<Model, Data>build(entry));
            this.inUse.remove(entry);
         }

         // For example, two matching entries give one multi-loader that holds both loaders in list
         // order.
         if(loaders.size() > 1) {
            return this.factory.build(loaders, this.pool);
         }

         if(loaders.size() == 1) {
            return loaders.get(0);
         }

         // A nested request that found only its caller's entry gets a loader that handles nothing,
         // so the outer build can still finish.
         if(skippedInUse) {
            return emptyModelLoader();
         }

         throw new Registry.NoModelLoaderAvailableException(modelClass, dataClass);
      } catch(Throwable t) {
         // Drops every busy marker, including those of outer builds still on the stack, so no
         // entry stays skipped for good after a failure.
         this.inUse.clear();
         throw t;
      }
   }

   @NonNull
   public synchronized <Model> List<ModelLoader<Model, ?>> build(@NonNull Class<Model> modelClass) {
      try {
         List<ModelLoader<Model, ?>> loaders = new ArrayList<>();
         Iterator<ModelLoaderRegistry.LoaderEntry<?, ?>> iterator = this.entries.iterator();

         while(iterator.hasNext()) {
            ModelLoaderRegistry.LoaderEntry<?, ?> entry = iterator.next();
            if(this.inUse.contains(entry) || !entry.handlesModel(modelClass)) {
               continue;
            }

            this.inUse.add(entry);
            loaders.add(this.<Model, Object>build(entry));
            this.inUse.remove(entry);
         }

         return loaders;
      } catch(Throwable t) {
         this.inUse.clear();
         throw t;
      }
   }

   @NonNull
   public synchronized List<Class<?>> getEntries(@NonNull Class<?> modelClass) {
      List<Class<?>> dataClasses = new ArrayList<>();
      Iterator<ModelLoaderRegistry.LoaderEntry<?, ?>> iterator = this.entries.iterator();

      while(iterator.hasNext()) {
         ModelLoaderRegistry.LoaderEntry<?, ?> entry = iterator.next();
         // The contains check keeps each data class once, in first-seen order, even when several
         // entries share it.
         if(!dataClasses.contains(entry.dataClass) && entry.handlesModel(modelClass)) {
            dataClasses.add(entry.dataClass);
         }
      }

      return dataClasses;
   }

   public static class EmptyModelLoader implements ModelLoader<Object, Object> {
      @Override
      @Nullable
      public ModelLoader.LoadData<Object> buildLoadData(@NonNull Object model, int width, int height, @NonNull Options options) {
         return null;
      }

      @Override
      public boolean handles(@NonNull Object model) {
         return false;
      }
   }

   public static class LoaderEntry<Model, Data> {
      public final Class<Model> modelClass;
      public final Class<Data> dataClass;
      public final ModelLoaderFactory<? extends Model, ? extends Data> factory;

      public LoaderEntry(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass, @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory) {
         this.modelClass = modelClass;
         this.dataClass = dataClass;
         this.factory = factory;
      }

      /**
       * The entry's classes must be the same as, or supertypes of, the requested ones.
       */
      public boolean handles(@NonNull Class<?> modelClass, @NonNull Class<?> dataClass) {
         return this.handlesModel(modelClass) && this.dataClass.isAssignableFrom(dataClass);
      }

      public boolean handlesModel(@NonNull Class<?> modelClass) {
         return this.modelClass.isAssignableFrom(modelClass);
      }
   }

   /**
    * The constructor taking this factory can swap in another way of combining several loaders.
    */
   public static class MultiModelLoaderFactory {
      @NonNull
      public <Model, Data> MultiModelLoader<Model, Data> build(@NonNull List<ModelLoader<Model, Data>> loaders, @NonNull Pools.Pool<List<Throwable>> pool) {
         return new MultiModelLoader<>(loaders, pool);
      }
   }
}
