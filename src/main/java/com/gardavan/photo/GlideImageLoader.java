package com.gardavan.photo;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.e;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.a_2;
import jp.wasabeef.glide.transformations.b;

/**
 * @title 加载使用 Glide 开源库
 */
public abstract class GlideImageLoader{

	/**
	 * 普通加载
	 * @param t
	 * @param imageView
	 * @param <T>
     */
	public static <T> void loadImage(T t, ImageView imageView, int placeRes, int errorRes){
		// imageView must be non-null because its context starts the request.
		// DiskCacheStrategy.SOURCE keeps only the original data on disk, so any transformation is
		// reapplied from that data.
		Glide.b(imageView.getContext()).a(t).b(errorRes).a().a(placeRes).a(DiskCacheStrategy.SOURCE).a(0.5f).d().a(imageView);
	}

	/**
	 * 普通加载 指定上下文
	 * @param t
	 * @param imageView
	 * @param <T>
	 */
	public static <T> void loadImage(Context context, T t, ImageView imageView, int placeRes, int errorRes){
		Glide.b(context).a(t).b(errorRes).a().a(placeRes).a(DiskCacheStrategy.SOURCE).a(0.5f).d().a(imageView);
	}

	/**
	 * 高斯模糊
	 * @param context
	 * @param t
	 * @param imageView
	 * @param placeRes
	 * @param errorRes
	 * @param radius
	 * @param <T>
	 */
	public static <T> void loadBlurImage(Context context, T t, ImageView imageView, int placeRes, int errorRes, int radius){
		// The request is built on the application context, so it is not tied to the passed
		// activity. context must still be non-null.
		Glide.b(context.getApplicationContext())
				.a(t)
				.b(errorRes)
				.a()
				.a(placeRes)
				.a(DiskCacheStrategy.SOURCE)
				.a(new Transformation[]{new a_2(context.getApplicationContext(),radius)})
				.a(0.5f)
				.a(imageView);
	}

	/**
	 * 圆形加载
	 * @param t
	 * @param imageView
	 * @param placeRes
	 * @param errorRes
	 * @param <T>
     */
	public static <T> void loadCircleImage(T t, ImageView imageView, int placeRes, int errorRes){
		// The application context starts the request while the view's own context goes to the
		// transformation, and both come from imageView.
		Glide.b(imageView.getContext().getApplicationContext()).a(t).b(errorRes).a().a(placeRes).a(DiskCacheStrategy.SOURCE).a(new Transformation[]{new b(imageView.getContext())}).d().a(0.5f).a(imageView);
	}

	/**
	 * 圆形加载
	 * @param context
	 * @param t
	 * @param imageView
	 * @param placeRes
	 * @param errorRes
	 * @param <T>
     */
	public static <T> void loadCircleImage(Context context, T t, ImageView imageView, int placeRes, int errorRes){
		Glide.b(context.getApplicationContext()).a(t).b(errorRes).a().a(placeRes).a(DiskCacheStrategy.SOURCE).a(new Transformation[]{new b(context.getApplicationContext())}).d().a(0.5f).a(imageView);
	}

	/**
	 * 模糊圆形
	 * @param context
	 * @param t
	 * @param imageView
	 * @param placeRes
	 * @param errorRes
	 * @param radius
	 * @param <T>
     */
	public static <T> void loadBlurCircleImage(Context context, T t, ImageView imageView, int placeRes, int errorRes, int radius){
		// Both transformations and the request use the application context derived from the passed
		// context.
		Glide.b(context.getApplicationContext())
				.a(t)
				.b(errorRes)
				.a()
				.a(placeRes)
				.a(DiskCacheStrategy.SOURCE)
				.a(new Transformation[]{new a_2(context.getApplicationContext(),radius), new b(context.getApplicationContext())})
				.d()
				.a(0.5f)
				.a(imageView);
	}

	/**
	 * 圆角加载
	 * @param t
	 * @param imageView
	 * @param placeRes
	 * @param errorRes
	 * @param <T>
     */
	public static <T> void loadRoundedImage(T t, ImageView imageView, int placeRes, int errorRes, int roundingRadius, int margin){
		// roundingRadius and margin are passed unchanged to RoundedCornersTransformation, which
		// takes them in pixels.
		Glide.b(imageView.getContext()).a(t).b(errorRes).a(placeRes).a(DiskCacheStrategy.SOURCE).a(new Transformation[]{new e(imageView.getContext()), new RoundedCornersTransformation(imageView.getContext(), roundingRadius, margin)}).a(0.5f).d().a(imageView);
	}

	/**
	 * 圆角加载
	 * @param context
	 * @param t
	 * @param imageView
	 * @param placeRes
	 * @param errorRes
	 * @param <T>
     */
	public static <T> void loadRoundedImage(Context context, T t, ImageView imageView, int placeRes, int errorRes, int roundingRadius, int margin){
		// Like the view overload, but everything is built on the application context.
		Glide.b(context.getApplicationContext()).a(t).b(errorRes).a(new Transformation[]{new e(context.getApplicationContext()),new RoundedCornersTransformation(context.getApplicationContext(),roundingRadius,margin)}).a(placeRes).a(DiskCacheStrategy.SOURCE).a(0.5f).d().a(imageView);
	}
}
