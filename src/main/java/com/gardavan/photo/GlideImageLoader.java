package com.gardavan.photo;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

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
		Glide.with(imageView.getContext()).load(t).error(errorRes).centerCrop().placeholder(placeRes).diskCacheStrategy(DiskCacheStrategy.SOURCE).thumbnail(0.5f).dontAnimate().into(imageView);
	}

	/**
	 * 普通加载 指定上下文
	 * @param t
	 * @param imageView
	 * @param <T>
	 */
	public static <T> void loadImage(Context context, T t, ImageView imageView, int placeRes, int errorRes){
		Glide.with(context).load(t).error(errorRes).centerCrop().placeholder(placeRes).diskCacheStrategy(DiskCacheStrategy.SOURCE).thumbnail(0.5f).dontAnimate().into(imageView);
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
		Glide.with(context.getApplicationContext())
				.load(t)
				.error(errorRes)
				.centerCrop()
				.placeholder(placeRes)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.bitmapTransform(new Transformation[]{new BlurTransformation(context.getApplicationContext(), Glide.get(context.getApplicationContext()).getBitmapPool(), radius)})
				.thumbnail(0.5f)
				.into(imageView);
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
		Glide.with(imageView.getContext().getApplicationContext()).load(t).error(errorRes).centerCrop().placeholder(placeRes).diskCacheStrategy(DiskCacheStrategy.SOURCE).bitmapTransform(new Transformation[]{new CropCircleTransformation(Glide.get(imageView.getContext()).getBitmapPool())}).dontAnimate().thumbnail(0.5f).into(imageView);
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
		Glide.with(context.getApplicationContext()).load(t).error(errorRes).centerCrop().placeholder(placeRes).diskCacheStrategy(DiskCacheStrategy.SOURCE).bitmapTransform(new Transformation[]{new CropCircleTransformation(Glide.get(context.getApplicationContext()).getBitmapPool())}).dontAnimate().thumbnail(0.5f).into(imageView);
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
		Glide.with(context.getApplicationContext())
				.load(t)
				.error(errorRes)
				.centerCrop()
				.placeholder(placeRes)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.bitmapTransform(new Transformation[]{new BlurTransformation(context.getApplicationContext(), Glide.get(context.getApplicationContext()).getBitmapPool(), radius), new CropCircleTransformation(Glide.get(context.getApplicationContext()).getBitmapPool())})
				.dontAnimate()
				.thumbnail(0.5f)
				.into(imageView);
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
		Glide.with(imageView.getContext()).load(t).error(errorRes).placeholder(placeRes).diskCacheStrategy(DiskCacheStrategy.SOURCE).bitmapTransform(new Transformation[]{new CenterCrop(imageView.getContext()), new RoundedCornersTransformation(Glide.get(imageView.getContext()).getBitmapPool(), roundingRadius, margin)}).thumbnail(0.5f).dontAnimate().into(imageView);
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
		Glide.with(context.getApplicationContext()).load(t).error(errorRes).bitmapTransform(new Transformation[]{new CenterCrop(context.getApplicationContext()),new RoundedCornersTransformation(Glide.get(context.getApplicationContext()).getBitmapPool(), roundingRadius, margin)}).placeholder(placeRes).diskCacheStrategy(DiskCacheStrategy.SOURCE).thumbnail(0.5f).dontAnimate().into(imageView);
	}
}
