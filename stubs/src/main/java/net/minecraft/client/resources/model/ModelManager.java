// Stand-in for Minecraft's ModelManager (net.minecraft.client.resources.model), for building and running Lightworks without the game.
package net.minecraft.client.resources.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Bakes the standalone models registered for loading from their JSON on the classpath
 * (assets/<namespace>/models/<path>.json, following "parent" until one has "elements"). A location
 * that was not registered, or whose file is not there, gets the missing model: a full cube.
 */
public class ModelManager {
    private final Set<ModelResourceLocation> standalone = new LinkedHashSet<>();
    private final Map<ModelResourceLocation, BakedModel> baked = new HashMap<>();
    /**
     * The missing model here is a full cube with no texture; Minecraft's carries the
     * magenta-and-black missing texture.
     */
    private final BakedModel missing = cube();

    /** Asks for a standalone model to be baked with the others. */
    public void registerStandalone(ModelResourceLocation location) {
        standalone.add(location);
    }

    public BakedModel getModel(ModelResourceLocation location) {
        if (!standalone.contains(location)) {
            return missing;
        }
        // Each model is baked on its first lookup here and then kept, whereas Minecraft's
        // ModelManager bakes all its models up front during a resource reload.
        return baked.computeIfAbsent(location, l -> {
            JsonArray elements = elements(l.id(), 0);
            return elements == null ? missing : bake(elements);
        });
    }

    private static JsonArray elements(ResourceLocation id, int depth) {
        String path = "assets/" + id.getNamespace() + "/models/" + id.getPath() + ".json";
        InputStream in = ModelManager.class.getClassLoader().getResourceAsStream(path);
        if (in == null || depth > 16) {
            return null;
        }
        JsonObject json;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("Bad model " + path, e);
        }
        if (json.has("elements")) {
            return json.getAsJsonArray("elements");
        }
        return json.has("parent") ? elements(ResourceLocation.parse(json.get("parent").getAsString()), depth + 1)
                : new JsonArray();
    }

    private static BakedModel bake(JsonArray elements) {
        Map<Direction, List<BakedQuad>> culled = new EnumMap<>(Direction.class);
        List<BakedQuad> unculled = new ArrayList<>();
        for (JsonElement e : elements) {
            JsonObject element = e.getAsJsonObject();
            float[] from = floats(element.getAsJsonArray("from"), 16);
            float[] to = floats(element.getAsJsonArray("to"), 16);
            boolean shade = !element.has("shade") || element.get("shade").getAsBoolean();
            Quaternionf turn = null;
            Vector3f origin = null;
            if (element.has("rotation")) {
                JsonObject rotation = element.getAsJsonObject("rotation");
                float[] o = floats(rotation.getAsJsonArray("origin"), 16);
                origin = new Vector3f(o[0], o[1], o[2]);
                // The element's "rescale" flag is never read here; Minecraft uses it to stretch a
                // rotated element back across the full block.
                float angle = (float) Math.toRadians(rotation.get("angle").getAsFloat());
                String axis = rotation.get("axis").getAsString();
                turn = new Quaternionf().rotateAxis(angle, axis.equals("x") ? 1 : 0, axis.equals("y") ? 1 : 0,
                        axis.equals("z") ? 1 : 0);
            }
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject("faces").entrySet()) {
                Direction side = Direction.byName(entry.getKey());
                JsonObject face = entry.getValue().getAsJsonObject();
                // Only "uv" and "cullface" are read from a face: its "texture" and uv "rotation"
                // are ignored here, unlike Minecraft, which turns the uv by that rotation.
                float[] uv = face.has("uv") ? floats(face.getAsJsonArray("uv"), 1) : defaultUv(side, from, to);
                BakedQuad quad = quad(side, from, to, uv, shade, turn, origin);
                if (face.has("cullface")) {
                    culled.computeIfAbsent(Direction.byName(face.get("cullface").getAsString()), d -> new ArrayList<>())
                            .add(quad);
                } else {
                    unculled.add(quad);
                }
            }
        }
        return (state, side, random, data, renderType) -> side == null ? unculled : culled.getOrDefault(side, List.of());
    }

    private static BakedModel cube() {
        Map<Direction, List<BakedQuad>> faces = new EnumMap<>(Direction.class);
        float[] from = {0, 0, 0};
        float[] to = {1, 1, 1};
        for (Direction side : Direction.values()) {
            faces.put(side, List.of(quad(side, from, to, defaultUv(side, from, to), true, null, null)));
        }
        return (state, side, random, data, renderType) -> side == null ? List.of() : faces.get(side);
    }

    private static float[] floats(JsonArray array, float scale) {
        float[] values = new float[array.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.get(i).getAsFloat() / scale;
        }
        return values;
    }

    /** The texture area a face shows when the model gives none: its own extent, in sixteenths. */
    private static float[] defaultUv(Direction side, float[] from, float[] to) {
        return switch (side.getAxis()) {
            case Y -> new float[] {from[0] * 16, from[2] * 16, to[0] * 16, to[2] * 16};
            case Z -> new float[] {from[0] * 16, 16 - to[1] * 16, to[0] * 16, 16 - from[1] * 16};
            case X -> new float[] {from[2] * 16, 16 - to[1] * 16, to[2] * 16, 16 - from[1] * 16};
        };
    }

    /** The face's corners counter-clockwise seen from outside, starting top left, with uv (0 to 1). */
    private static BakedQuad quad(Direction side, float[] from, float[] to, float[] uv, boolean shade,
                                  Quaternionf turn, Vector3f origin) {
        float x0 = from[0], y0 = from[1], z0 = from[2], x1 = to[0], y1 = to[1], z1 = to[2];
        float[][] corners = switch (side) {
            case DOWN -> new float[][] {{x0, y0, z1}, {x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}};
            case UP -> new float[][] {{x0, y1, z0}, {x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}};
            case NORTH -> new float[][] {{x1, y1, z0}, {x1, y0, z0}, {x0, y0, z0}, {x0, y1, z0}};
            case SOUTH -> new float[][] {{x0, y1, z1}, {x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}};
            case WEST -> new float[][] {{x0, y1, z0}, {x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}};
            case EAST -> new float[][] {{x1, y1, z1}, {x1, y0, z1}, {x1, y0, z0}, {x1, y1, z0}};
        };
        float[][] uvs = {{uv[0], uv[1]}, {uv[0], uv[3]}, {uv[2], uv[3]}, {uv[2], uv[1]}};
        float[] vertices = new float[4 * BakedQuad.STRIDE];
        Vector3f at = new Vector3f();
        for (int i = 0; i < 4; i++) {
            at.set(corners[i][0], corners[i][1], corners[i][2]);
            if (turn != null) {
                at.sub(origin).rotate(turn).add(origin);
            }
            int o = i * BakedQuad.STRIDE;
            vertices[o] = at.x;
            vertices[o + 1] = at.y;
            vertices[o + 2] = at.z;
            // The uv stays in the face's own 0-to-1 range here, whereas Minecraft maps it into the
            // sprite's area of the texture atlas.
            vertices[o + 3] = uvs[i][0] / 16;
            vertices[o + 4] = uvs[i][1] / 16;
        }
        return new BakedQuad(vertices, side, shade);
    }
}
