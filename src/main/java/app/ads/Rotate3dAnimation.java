package app.ads;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that rotates the view on the Y or X axis between two specified angles
 * This animation also adds a translation on the Z axis (depth) to improve the
 * effect.
 */
public class Rotate3dAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final float pivotX;
    private final float pivotY;
    private final float depth;
    private final boolean reverse;
    /**
     * Created in initialize(), so applyTransformation must not run before it.
     */
    private Camera camera;
    float scale = 1;
    private boolean rotateAroundY = true;

    /**
     * Creates a new 3D rotation. The rotation is defined by its
     * start angle and its end angle. Both angles are in degrees. The rotation
     * is performed around a center point on the 2D space, definied by a pair
     * of X and Y coordinates, called centerX and centerY. When the animation
     * starts, a translation on the Z axis (depth) is performed. The length
     * of the translation can be specified, as well as whether the translation
     * should be reversed in time.
     *
     * @param fromDegrees   the start angle of the 3D rotation
     * @param toDegrees     the end angle of the 3D rotation
     * @param pivotX        the X center of the 3D rotation
     * @param pivotY        the Y center of the 3D rotation
     * @param depth         the depth of the 3D rotation
     * @param reverse       true if the translation should be reversed, false otherwise
     * @param rotateAroundY true to rotate around the Y axis, false to rotate around the X axis
     */
    public Rotate3dAnimation(Context context, float fromDegrees, float toDegrees,
                             float pivotX, float pivotY, float depth, boolean reverse, boolean rotateAroundY) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.depth = depth;
        this.reverse = reverse;
        this.rotateAroundY = rotateAroundY;

        // 取得螢幕密度
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        scale = metrics.density;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear in interpolatedTime. For example, 0 to 90 degrees at 0.5 gives 45.
        final float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

        final float centerX = pivotX;
        final float centerY = pivotY;
        final Camera camera = this.camera;
        Matrix matrix = t.getMatrix();
        // save/restore keeps each frame's translate and rotate from piling onto the next frame.
        camera.save();
        // With reverse, depth grows from 0 to depth over the run. Without it, depth shrinks from
        // depth to 0.
        if (reverse) {
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
        if (rotateAroundY)
            camera.rotateY(degrees);
        else
            camera.rotateX(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Scale the perspective entries by the screen density
        float[] values = new float[3 * 3];
        matrix.getValues(values);
        // Entries 6 and 7 hold the perspective terms. On a density-3 screen they are divided by 3,
        // so the tilt looks alike across screen densities.
        values[6] /= scale;
        values[7] /= scale;
        matrix.setValues(values);

        // Moves the pivot to the origin before rotating and back afterwards. pivotX and pivotY are
        // absolute coordinates, not fractions of the view size.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
