/*
 * Keeps one depth texture and framebuffer in static fields, shared by every call. take must run
 * before putBack: take sets the taken flag only after a completed blit, and putBack clears it
 * whether or not it copies, so a second putBack without a new take copies nothing. The copy target
 * is built lazily by ready, which reads the main depth texture's internal format and rebuilds
 * whenever width, height or that format changes. Before each rebuild, release frees both GL
 * objects.
 */
package com.torlanex.lightworks.light;

import com.torlanex.lightworks.Lightworks;
import com.mojang.blaze3d.pipeline.RenderTarget;

import java.nio.ByteBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL30;

/**
 * A copy of the main depth buffer, taken with {@link #take} and blitted back with
 * {@link #putBack}.
 *
 * If the copy's framebuffer cannot be completed, it gives up for good.
 */
final class SolidDepth {

    /**
     * -1 means nothing is allocated; ready and release test for an id of 0 or more.
     */
    private static int framebuffer = -1;
    private static int texture = -1;
    /**
     * Size and internal format the copy was built with, compared against the main target by ready
     * to decide whether to rebuild.
     */
    private static int width;
    private static int height;
    private static int format;
    /**
     * taken is set only by a completed blit in take, and is cleared at the start of both take and
     * putBack. broken is set once the framebuffer turns out incomplete and is never cleared here,
     * so both entry points do nothing for the rest of the run.
     */
    private static boolean taken;
    private static boolean broken;

    private SolidDepth() {
    }

    /** Copies the main depth buffer, if it has a depth texture. */
    static void take(final RenderTarget main) {
        // Cleared first so that any early return leaves putBack with nothing to copy.
        taken = false;
        // An id of zero or below means the main target has no depth texture whose format could be
        // read.
        if (broken || main.getDepthTextureId() <= 0) {
            return;
        }

        // Restore the framebuffer bindings found here, whichever way this ends.
        final int drawBefore = GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING);
        final int readBefore = GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING);
        // ready binds its own framebuffer to GL_FRAMEBUFFER, which moves both read and draw
        // bindings, so the restore in finally covers that path too.
        try {
            if (!ready(main)) {
                return;
            }

            GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, main.frameBufferId);
            GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, framebuffer);
            // OpenGL only accepts GL_NEAREST when the blit mask includes depth.
            GL30.glBlitFramebuffer(0, 0, width, height, 0, 0, width, height, GL11.GL_DEPTH_BUFFER_BIT, GL11.GL_NEAREST);
            taken = true;
        } finally {
            GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, readBefore);
            GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, drawBefore);
        }
    }

    /**
     * Copies the taken depth back into the main buffer, if one was taken at the same size.
     * Returns whether it was copied, and always binds the main buffer for writing afterwards.
     */
    static boolean putBack(final RenderTarget main) {
        // The size check skips the copy if the main target was resized after take, for example
        // taken at 1920x1080 with main now 1280x720.
        final boolean put = taken && !broken && main.width == width && main.height == height;
        taken = false;

        if (put) {
            GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, framebuffer);
            GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, main.frameBufferId);
            GL30.glBlitFramebuffer(0, 0, width, height, 0, 0, width, height, GL11.GL_DEPTH_BUFFER_BIT, GL11.GL_NEAREST);
            // Only the read binding is dropped to zero here; the main target is bound for writing
            // just below.
            GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, 0);
        }

        main.bindWrite(false);
        return put;
    }

    /**
     * Makes sure the copy's framebuffer matches the main buffer's size and depth format,
     * rebuilding it when either has changed.
     */
    private static boolean ready(final RenderTarget main) {
        // Saved so the finally block can restore it after main's depth texture and then the new
        // texture have been bound.
        final int textureBefore = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        try {
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, main.getDepthTextureId());
            final int mainFormat = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_INTERNAL_FORMAT);
            if (framebuffer >= 0 && main.width == width && main.height == height && mainFormat == format) {
                return true;
            }

            release();
            width = main.width;
            height = main.height;
            format = mainFormat;

            // Packed depth-stencil formats need the DEPTH_STENCIL pixel format and attachment
            // point; any other format is treated as plain depth with float data.
            final boolean packed = format == GL30.GL_DEPTH24_STENCIL8 || format == GL30.GL_DEPTH32F_STENCIL8;
            texture = GL11.glGenTextures();
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
            // Compare mode is off so the texture holds raw depth values instead of acting as a
            // shadow sampler.
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL14.GL_TEXTURE_COMPARE_MODE, GL11.GL_NONE);
            final int type = format == GL30.GL_DEPTH24_STENCIL8 ? GL30.GL_UNSIGNED_INT_24_8
                : format == GL30.GL_DEPTH32F_STENCIL8 ? GL30.GL_FLOAT_32_UNSIGNED_INT_24_8_REV
                : GL11.GL_FLOAT;
            // Null data only allocates storage; the blit in take fills it.
            GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, format, width, height, 0, packed ? GL30.GL_DEPTH_STENCIL : GL11.GL_DEPTH_COMPONENT, type, (ByteBuffer) null);

            framebuffer = GL30.glGenFramebuffers();
            GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, framebuffer);
            GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, packed ? GL30.GL_DEPTH_STENCIL_ATTACHMENT : GL30.GL_DEPTH_ATTACHMENT, GL11.GL_TEXTURE_2D, texture, 0);
            // With no colour attachment, draw and read buffers are set to none, since under older
            // GL rules a colour draw buffer with nothing attached leaves the framebuffer
            // incomplete.
            GL11.glDrawBuffer(GL11.GL_NONE);
            GL11.glReadBuffer(GL11.GL_NONE);

            final int status = GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);
            if (status == GL30.GL_FRAMEBUFFER_COMPLETE) {
                return true;
            }

            Lightworks.LOGGER.warn(
                "Lightworks: no copy of the depth buffer (format {}, status {}); beams drawn after the shader pack stop at glass and water",
                Integer.toHexString(format),
                Integer.toHexString(status)
            );
            // The half-built objects are freed and broken is set, so no later frame tries again.
            release();
            broken = true;
            return false;
        } finally {
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, textureBefore);
        }
    }

    /**
     * Deletes only what exists and resets each id to -1, so calling it again, or before anything
     * was built, does nothing.
     */
    private static void release() {
        if (framebuffer >= 0) {
            GL30.glDeleteFramebuffers(framebuffer);
            framebuffer = -1;
        }
        if (texture >= 0) {
            GL11.glDeleteTextures(texture);
            texture = -1;
        }
    }
}
