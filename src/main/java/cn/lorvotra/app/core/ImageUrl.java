package cn.lorvotra.app.core;

/**
 * One item of ImageUrlWrapper.data. No caller reads a member of it.
 */
public class ImageUrl {
}
