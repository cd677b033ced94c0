/*
 * Holds one goods item: id, points price, quantity and picture. Two constructors set different
 * field subsets, so which fields are present depends on how the item was built.
 */
package com.example.yuhao.ecommunity.entity;

public class IntegralGoodsItem{

    //商品id
    private String goodsId;
    //金额
    private Double points;
    //商品数量
    private int goodsInt;

    public int getGoodsInt() {
        return goodsInt;
    }

    public void setGoodsInt(int goodsInt) {
        this.goodsInt = goodsInt;
    }

    /**
     * Sets the quantity but not the picture, so goodsPic stays null.
     */
    public IntegralGoodsItem(String goodsId, Double points, int goodsInt) {
        this.goodsId = goodsId;
        this.points = points;
        this.goodsInt = goodsInt;
    }

    //商品图片
    private String goodsPic;

    /**
     * Sets the picture but not the quantity, so goodsInt stays at 0.
     */
    public IntegralGoodsItem(String goodsId, Double points, String goodsPic) {
        this.goodsId = goodsId;
        this.points = points;
        this.goodsPic = goodsPic;
    }



    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public Double getPoints() {
        return points;
    }

    public void setPoints(Double points) {
        this.points = points;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }
}
