package jp.co.obvotor.framework.object;

/**
 * 長方形のオブジェクト
 */
public interface RectObject {
    /**
     * 長方形の8方向
     */
    public enum Dist {
        UP, RIGHT, DOWN, LEFT, UP_RIGHT, UP_LEFT, DOWN_RIGHT, DOWN_LEFT
    };

    /**
     * X座標とY座標を取得する
     * @return X座標とY座標
     */
    abstract public Point getPoint();

    /**
     * X座標とY座標を設定する
     * @param point X座標とY座標
     */
    abstract public void setPoint(Point point);

    /**
     * 横幅と高さを取得する
     * @return 横幅と高さ
     */
    abstract public Scale getScale();

    /**
     * 横幅と高さを設定する
     * @param scale 横幅と高さ
     */
    abstract public void setScale(Scale scale);
}
