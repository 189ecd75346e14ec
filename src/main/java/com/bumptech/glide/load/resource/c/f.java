/*
 * Plays an animation frame by frame. e() calls a() on the decoder, sets a due time of now plus b()
 * from the decoder, and loads the decoder's d() index through the request builder into a new a
 * target. When the bitmap arrives, the target posts message 1 to the handler at that due time. On
 * the handler thread, a(frame) makes the frame current, reports its index to the listener, posts
 * the previous target as message 2 and starts the next load. The flags d (running), e (load in
 * flight) and h (cleared) gate this loop, and a() must be called before any frame is loaded.
 */
package com.bumptech.glide.load.resource.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;
import com.bumptech.glide.load.a_2;
import com.bumptech.glide.load.b_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.security.MessageDigest;
import java.util.UUID;

class f {
   /**
    * Both frame-ready (1) and release (2) messages go through this handler, so frame swaps and
    * listener calls run on its looper's thread.
    */
   private final Handler c;
   private final f.b a_4;
   private final com.bumptech.glide.b.a b;
   /**
    * d is true from a() until b() or c(). e is true while one load is outstanding, so e() never
    * starts a second one in parallel.
    */
   private boolean d = false;
   private boolean e = false;
   /**
    * Set by c(); while set, arriving frames are not made current but posted straight back as
    * message 2.
    */
   private boolean h;
   /**
    * The current frame target, whose bitmap d() returns; null before the first frame and after
    * c().
    */
   private f.a g;
   private c_2<com.bumptech.glide.b.a, com.bumptech.glide.b.a, Bitmap, Bitmap> f_3;

   f(f.b listener, com.bumptech.glide.b.a decoder, Handler handler, c_2<com.bumptech.glide.b.a, com.bumptech.glide.b.a, Bitmap, Bitmap> requestBuilder) {
      // With no handler given, a main-looper handler is built with callback c, so message 1
      // reaches a(frame) on the main thread.
      if(handler == null) {
         handler = new Handler(Looper.getMainLooper(), new f.c());
      }

      this.a_4 = listener;
      this.b = decoder;
      this.c = handler;
      this.f_3 = requestBuilder;
   }

   public f(Context context, f.b listener, com.bumptech.glide.b.a decoder, int width, int height) {
      // The request builder is built by the static a(...) from the context, decoder, size and the
      // pool returned by e_2.a(context).a().
      this(listener, decoder, (Handler)null, a(context, decoder, width, height, e_2.a(context).a()));
   }

   public void a(com.bumptech.glide.load.f<Bitmap> transformation) {
      if(transformation == null) {
         throw new NullPointerException("Transformation must not be null");
      } else {
         // The builder is replaced by the one c(...) returns, so only loads started after this
         // call use the transformation.
         this.f_3 = this.f_3.c(new com.bumptech.glide.load.f[]{transformation});
      }
   }

   /**
    * Only the first call after a stop has effect. It clears h so frames are shown again, then
    * starts the first load.
    */
   public void a() {
      if(!this.d) {
         this.d = true;
         this.h = false;
         this.e();
      }

   }

   /**
    * Clears only d: a load already in flight still arrives and is made current, but e() then
    * schedules no further load.
    */
   public void b() {
      this.d = false;
   }

   /**
    * Stops the loop and passes the current target to e_2.a. It then sets h, so a frame still in
    * flight is posted as message 2 instead of being shown.
    */
   public void c() {
      this.b();
      if(this.g != null) {
         e_2.a(this.g);
         this.g = null;
      }

      this.h = true;
   }

   public Bitmap d() {
      return this.g != null?this.g.a():null;
   }

   /**
    * Returns at once unless running and idle; this keeps one load in flight at most.
    */
   private void e() {
      if(this.d && !this.e) {
         this.e = true;
         this.b.a();
         // the next frame is delivered at the time its delay has passed
         long targetTime = SystemClock.uptimeMillis() + (long)this.b.b();
         // Example: with uptimeMillis 1000 and b() returning 100, targetTime is 1100 and the
         // frame's message 1 is due at 1100.
         f.a target = new f.a(this.c, this.b.d(), targetTime);
         // A fresh d, with its own random UUID, is passed to b(...) for each load, so no two loads
         // carry keys that compare equal.
         this.f_3.b(new f.d()).a(target);
      }

   }

   /**
    * Called from message 1 on the handler thread once the frame's due time is reached.
    */
   void a(f.a frame) {
      if(this.h) {
         this.c.obtainMessage(2, frame).sendToTarget();
      } else {
         f.a previous = this.g;
         this.g = frame;
         this.a_4.b(frame.b);
         if(previous != null) {
            // The previous target is posted as message 2 only after the new one is current, so d()
            // never returns a target already sent for release.
            this.c.obtainMessage(2, previous).sendToTarget();
         }

         // e must be cleared before e(), otherwise e() would see a load still in flight and the
         // loop would stop.
         this.e = false;
         this.e();
      }

   }

   /**
    * Builds the request with g as model loader for decoder models and Bitmap output, the encoder,
    * frame decoder h over the bitmap pool, b(true), no disk cache, and a width by height size.
    */
   private static c_2<com.bumptech.glide.b.a, com.bumptech.glide.b.a, Bitmap, Bitmap> a(Context context, com.bumptech.glide.b.a decoder, int width, int height, com.bumptech.glide.load.engine.bitmap_recycle.c bitmapPool) {
      h frameDecoder = new h(bitmapPool);
      g modelLoader = new g();
      a_2 encoder = com.bumptech.glide.load.resource.a_2.b();
      return e_2.b(context).a(modelLoader, com.bumptech.glide.b.a.class).a(decoder).a(Bitmap.class).b(encoder).b(frameDecoder).b(true).b(DiskCacheStrategy.NONE).b(width, height);
   }

   public interface b {
      void b(int frameIndex);
   }

   // message 1: a frame is ready to show, message 2: a frame target is to be cleared
   private class c implements Handler.Callback {
      private c() {
      }

      /**
       * Returns true only for message 1; message 2 passes its target to e_2.a and returns false,
       * and other codes are ignored.
       */
      public boolean handleMessage(Message message) {
         boolean handled;
         if(message.what == 1) {
            f.a frame = (f.a)message.obj;
            f.this.a(frame);
            handled = true;
         } else {
            if(message.what == 2) {
               e_2.a((f.a)message.obj);
            }

            handled = false;
         }

         return handled;
      }
   }

   /**
    * Equality and hash come only from the UUID; a(MessageDigest) always throws
    * UnsupportedOperationException.
    */
   static class d implements b_2 {
      private final UUID a;

      public d() {
         this(UUID.randomUUID());
      }

      d(UUID id) {
         this.a = id;
      }

      public boolean equals(Object other) {
         return other instanceof f.d?((f.d)other).a.equals(this.a):false;
      }

      public int hashCode() {
         return this.a.hashCode();
      }

      public void a(MessageDigest digest) {
         throw new UnsupportedOperationException("Not implemented");
      }
   }

   /**
    * Carries the handler, frame index b and due time c; the bitmap d is set when a(Bitmap, ...)
    * runs.
    */
   static class a extends com.bumptech.glide.request.b.g<Bitmap> {
      private final int b;
      private final Handler a;
      private final long c;
      private Bitmap d;

      public a(Handler handler, int index, long targetTime) {
         this.a = handler;
         this.b = index;
         this.c = targetTime;
      }

      public Bitmap a() {
         return this.d;
      }

      public void a(Bitmap resource, com.bumptech.glide.request.a.c<? super Bitmap> animation) {
         this.d = resource;
         // sendMessageAtTime uses the uptimeMillis clock, the same base e() used for c; a due time
         // already past is delivered as soon as the queue allows.
         Message message = this.a.obtainMessage(1, this);
         this.a.sendMessageAtTime(message, this.c);
      }
   }
}
