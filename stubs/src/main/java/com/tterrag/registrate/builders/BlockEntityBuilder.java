// Stand-in for Registrate's BlockEntityBuilder (com.tterrag.registrate.builders), for building and running Lightworks without the game.
package com.tterrag.registrate.builders;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.util.entry.BlockEntityEntry;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import com.tterrag.registrate.util.nullness.NonNullSupplier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/** Builds one block entity type: its factory, the blocks it sits in, and its renderer on the client. */
public class BlockEntityBuilder<T extends BlockEntity, P> {
    private final AbstractRegistrate<?> owner;
    private final String name;
    private final BlockEntityFactory<T> factory;
    private final BlockEntityEntry<T> entry;
    private final List<NonNullSupplier<? extends Block>> validBlocks = new ArrayList<>();

    public BlockEntityBuilder(AbstractRegistrate<?> owner, String name, BlockEntityFactory<T> factory) {
        this.owner = owner;
        this.name = name;
        this.factory = factory;
        this.entry = new BlockEntityEntry<>(ResourceKey.create(Registries.BLOCK_ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath(owner.getModid(), name)));
    }

    @SafeVarargs
    public final BlockEntityBuilder<T, P> validBlocks(NonNullSupplier<? extends Block>... blocks) {
        validBlocks.addAll(Arrays.asList(blocks));
        return this;
    }

    /** On the client, the renderer is registered when the renderer event fires on the mod bus. */
    @SuppressWarnings("unchecked")
    public BlockEntityBuilder<T, P> renderer(NonNullSupplier<NonNullFunction<BlockEntityRendererProvider.Context, BlockEntityRenderer<? super T>>> renderer) {
        if (FMLEnvironment.dist.isClient()) {
            owner.addModListener(EntityRenderersEvent.RegisterRenderers.class, event -> event.registerBlockEntityRenderer(entry.get(),
                    context -> (BlockEntityRenderer<T>) renderer.get().apply(context)));
        }
        return this;
    }

    /**
     * Registrate's builders also have build(), which hands back the parent P; this stub has no
     * build(), so P is never used.
     */
    public BlockEntityEntry<T> register() {
        owner.register(Registries.BLOCK_ENTITY_TYPE, name, this::createType, List.of());
        return entry;
    }

    @SuppressWarnings("unchecked")
    private BlockEntityType<T> createType() {
        BlockEntityType<T>[] type = new BlockEntityType[1];
        Block[] blocks = validBlocks.stream().map(NonNullSupplier::get).toArray(Block[]::new);
        type[0] = BlockEntityType.Builder.<T>of((pos, state) -> factory.create(type[0], pos, state), blocks).build(null);
        return type[0];
    }

    @FunctionalInterface
    public interface BlockEntityFactory<T extends BlockEntity> {
        T create(BlockEntityType<T> type, BlockPos pos, BlockState state);
    }
}
