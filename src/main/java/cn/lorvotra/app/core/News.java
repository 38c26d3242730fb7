package cn.lorvotra.app.core;

/**
 * One item of NewsWrapper.results (GET /api/v1/products). No caller reads a member of it.
 */
public class News {
}
