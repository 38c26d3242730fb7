package cn.lorvotra.app.core;

/**
 * CustomOrderWrapper.data (GET /planDeal, /customDeal). No caller reads a member of it.
 */
public class CustomPlan {
}
