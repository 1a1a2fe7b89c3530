// Stand-in for Registrate's AbstractRegistrate (com.tterrag.registrate), for building and running Lightworks without the game.
package com.tterrag.registrate;

import com.tterrag.registrate.builders.BlockBuilder;
import com.tterrag.registrate.builders.BlockEntityBuilder;
import com.tterrag.registrate.builders.ItemBuilder;
import com.tterrag.registrate.providers.ProviderType;
import com.tterrag.registrate.providers.RegistrateLangProvider;
import com.tterrag.registrate.util.nullness.NonNullConsumer;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import com.tterrag.registrate.util.nullness.NonNullSupplier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Registers a mod's entries from builders: each entry goes into its registry when that registry's
 * RegisterEvent fires on the mod bus, then its onRegister callbacks run; at data generation each
 * entry's data (blockstates, models, lang, loot, tags, recipes) goes through the providers.
 */
public abstract class AbstractRegistrate<S extends AbstractRegistrate<S>> {
    private final String modid;
    private final List<Registration<?>> registrations = new ArrayList<>();
    /** Per provider type, the generators by owner: a builder's entry owns one, so a later call replaces it; each addDataGenerator call owns its own. */
    private final Map<ProviderType<?>, Map<Object, NonNullConsumer<?>>> dataGenerators = new LinkedHashMap<>();
    private final List<Consumer<IEventBus>> modListeners = new ArrayList<>();
    private IEventBus modBus;

    protected AbstractRegistrate(String modid) {
        this.modid = modid;
    }

    @SuppressWarnings("unchecked")
    protected S self() {
        return (S) this;
    }

    public String getModid() {
        return modid;
    }

    public S registerEventListeners(IEventBus bus) {
        modBus = bus;
        bus.addListener(RegisterEvent.class, this::onRegister);
        bus.addListener(GatherDataEvent.class, this::onData);
        modListeners.forEach(listener -> listener.accept(bus));
        modListeners.clear();
        return self();
    }

    /** Adds a listener to the mod bus now, or once registerEventListeners gives the bus. */
    public <E extends Event> void addModListener(Class<E> type, Consumer<E> listener) {
        Consumer<IEventBus> add = bus -> bus.addListener(type, listener);
        if (modBus != null) {
            add.accept(modBus);
        } else {
            modListeners.add(add);
        }
    }

    /** The tab named here would list every item of this registrate; null (the only use) lists them nowhere. */
    public S defaultCreativeTab(ResourceKey<CreativeModeTab> tab) {
        return self();
    }

    public <T extends Block> BlockBuilder<T, S> block(String name, NonNullFunction<BlockBehaviour.Properties, T> factory) {
        return new BlockBuilder<>(this, name, factory);
    }

    public <T extends Item> ItemBuilder<T, S> item(String name, NonNullFunction<Item.Properties, T> factory) {
        return new ItemBuilder<>(this, self(), name, factory);
    }

    public <T extends net.minecraft.world.level.block.entity.BlockEntity> BlockEntityBuilder<T, S> blockEntity(
            String name, BlockEntityBuilder.BlockEntityFactory<T> factory) {
        return new BlockEntityBuilder<>(this, name, factory);
    }

    /** Queues an entry for its registry; the builders call this from register(). */
    public <T> void register(ResourceKey<? extends Registry<? super T>> registry, String name, NonNullSupplier<T> creator,
                             List<NonNullConsumer<? super T>> callbacks) {
        registrations.add(new Registration<>(registry, ResourceLocation.fromNamespaceAndPath(modid, name), creator, List.copyOf(callbacks)));
    }

    public <T extends DataProvider> S addDataGenerator(ProviderType<T> type, NonNullConsumer<? super T> generator) {
        return setDataGenerator(new Object(), type, generator);
    }

    /** The generator of one owner (an entry) for one provider type, replacing the owner's earlier one. */
    public <T extends DataProvider> S setDataGenerator(Object owner, ProviderType<T> type, NonNullConsumer<? super T> generator) {
        dataGenerators.computeIfAbsent(type, t -> new LinkedHashMap<>()).put(owner, generator);
        return self();
    }

    public S addRawLang(String key, String value) {
        return addDataGenerator(ProviderType.LANG, (RegistrateLangProvider provider) -> provider.add(key, value));
    }

    /** Called with each item this registrate registers. */
    protected void onItemRegistered(Item item) {
    }

    private void onRegister(RegisterEvent event) {
        for (Registration<?> registration : registrations) {
            if (registration.registry() == event.getRegistryKey()) {
                register(event, registration);
            }
        }
    }

    /** Each provider type with generators becomes a provider; running it first runs the generators into it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void onData(GatherDataEvent event) {
        for (ProviderType<?> type : ProviderType.all()) {
            Map<Object, NonNullConsumer<?>> generators = dataGenerators.get(type);
            if (generators == null) {
                continue;
            }
            DataProvider provider = type.create(this, event.getGenerator().getPackOutput());
            event.getGenerator().addProvider(type.isClient() ? event.includeClient() : event.includeServer(), new DataProvider() {
                @Override
                public CompletableFuture<?> run(CachedOutput output) {
                    generators.values().forEach(generator -> ((NonNullConsumer) generator).accept(provider));
                    return provider.run(output);
                }

                @Override
                public String getName() {
                    return provider.getName() + " (" + modid + ")";
                }
            });
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private <T> void register(RegisterEvent event, Registration<T> registration) {
        T value = registration.creator().get();
        event.register((ResourceKey) registration.registry(), registration.id(), () -> value);
        registration.callbacks().forEach(callback -> callback.accept(value));
        if (value instanceof Item item) {
            onItemRegistered(item);
        }
    }

    private record Registration<T>(ResourceKey<?> registry, ResourceLocation id, NonNullSupplier<? extends T> creator,
                                   List<NonNullConsumer<? super T>> callbacks) {
    }
}
