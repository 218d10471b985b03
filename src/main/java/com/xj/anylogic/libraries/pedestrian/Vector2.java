package com.xj.anylogic.libraries.pedestrian;

import java.io.Serializable;

/**
 * Represents a 2D vector that maintains double precision coordinates.
 */
final class Vector2 implements Serializable, Cloneable {

    /**
     * System version ID for the class.
     */
    private static final long serialVersionUID = 1L;

    /** Horizontal coordinate of the vector. */
    protected double x;

    /** Vertical coordinate of the vector. */
    protected double y;

    /**
     * Creates a new vector <tt>{0,0}</tt>.
     */
    protected Vector2() {
        // Zero vector.
        this(0.0, 0.0);
    }

    /**
     * Creates a new vector with the specified coordinates.
     *
     * @param x horizontal component
     * @param y vertical component
     */
    private Vector2(double x, double y) {
        super();
        this.x = x;
        this.y = y;
    }

    /**
     * Clones the specified vector into this vector.
     *
     * @param v vector to clone
     */
    private Vector2(Vector2 v) {
        // Copies the components; later changes to either vector do not affect the other.
        this.x = v.x;
        this.y = v.y;
    }

    /**
     * Sets this vector to the difference between the destination and origin points.
     * <p>
     * Neither the destination, nor the origin parameters are modified as a result of this operation. Once this method
     * returns, this vector is altered to represent the difference between both points.
     *
     * @param a point to use as the origin
     * @param b point to use as the destination
     */
    protected final void setFromPoints(PlanarPoint a, PlanarPoint b) {
        // Points from a to b. With a = (1, 2) and b = (4, 6) the vector becomes (3, 4), of length
        // 5.
        this.x = b.x - a.x;
        this.y = b.y - a.y;
    }

    /**
     * Sets this vector to the difference between the specified destination and origin points.
     *
     * @param x1 horizontal coordinate of origin point
     * @param y1 vertical coordinate of origin point
     * @param x2 horizontal coordinate of destination point
     * @param y2 vertical coordinate of destination point
     */
    private void setDelta(double x1, double y1, double x2, double y2) {
        // The first coordinate pair is the origin: setDelta(1, 2, 4, 6) gives (3, 4).
        this.x = x2 - x1;
        this.y = y2 - y1;
    }

    /**
     * Returns the horizontal component of the vector.
     *
     * @return vector's horizontal component
     */
    public final double getX() {
        return this.x;
    }

    /**
     * Updates the horizontal component of the vector.
     *
     * @param x new vector's horizontal component
     */
    protected final void setX(double x) {
        this.x = x;
    }

    /**
     * Returns the vertical component of the vector.
     *
     * @return vector's vertical component
     */
    public final double getY() {
        return this.y;
    }

    /**
     * Updates the vertical component of the vector.
     *
     * @param y new vector's vertical component
     */
    protected final void setY(double y) {
        this.y = y;
    }

    /**
     * Returns the length (square root of the sum of squares) of the vector.
     *
     * @return vector length, always greater than or equal to zero.
     */
    public final double length() {
        // For (3, 4) this is 5. The squares overflow to infinity for components above about 1e154,
        // and the length then becomes infinity.
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Updates the components of the vector to those of the specified parameter.
     *
     * @param v vector whose components to copy into this vector
     */
    protected final void copyFrom(Vector2 v) {
        this.x = v.x;
        this.y = v.y;
    }

    /**
     * Sets the components of the vector to the specified values.
     *
     * @param x new vector's horizontal component
     * @param y new vector's vertical component
     */
    protected final void setXY(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Adds the specified vector to this vector, overwriting the current components.
     * <p>
     * For a vector-component addition that does not modify either of the arguments, see
     * {@link #plus(Vector2, Vector2)} instead.
     *
     * @param v vector to add to current result
     *
     * @see #plus(Vector2, Vector2)
     * @see #subtract(Vector2)
     * @see #multiplyComponentsInPlace(Vector2)
     * @see #divideComponentsInPlace(Vector2)
     */
    protected final void add(Vector2 v) {
        // Mutates this vector only. If v is this vector, the components are doubled.
        this.x += v.x;
        this.y += v.y;
    }

    /**
     * Returns the result of adding two vectors, without side effects.
     * <p>
     * Neither of the vector arguments are modified as a result of this operation.
     * <p>
     * For vector-component addition that modifies this vector in-place, see {@link #add(Vector2)} instead.
     *
     * @param v1 first vector for sum
     * @param v2 second vector for sum
     *
     * @return the result of adding the specified vectors.
     *
     * @see #add(Vector2)
     * @see #minus(Vector2, Vector2)
     * @see #multiplyComponents(Vector2, Vector2)
     * @see #divideComponents(Vector2, Vector2)
     */
    private static Vector2 plus(Vector2 v1, Vector2 v2) {
        // Always returns a new instance.
        return new Vector2(v1.x + v2.x, v1.y + v2.y);
    }

    /**
     * Subtracts the specified vector from this vector, overwriting the current components.
     * <p>
     * Note that this method is not symmetric: A.subtract(B) is not equal to B.subtract(A).
     * <p>
     * For a vector-component subtraction that does not modify either of the arguments, see
     * {@link #minus(Vector2, Vector2)} instead.
     *
     * @param v vector to subtract from current result.
     *
     * @see #minus(Vector2, Vector2)
     * @see #add(Vector2)
     * @see #multiplyComponentsInPlace(Vector2)
     * @see #divideComponentsInPlace(Vector2)
     */
    protected final void subtract(Vector2 v) {
        // v.subtract(v) yields the zero vector.
        this.x -= v.x;
        this.y -= v.y;
    }

    /**
     * Returns the result of subtracting two vectors, without side effects.
     * <p>
     * Neither of the vector arguments are modified as a result of this operation.
     * <p>
     * For vector-component subtraction that modifies this vector in-place, see {@link #subtract(Vector2)} instead.
     *
     * @param v1 first vector for difference
     * @param v2 second vector for difference
     *
     * @return the result of subtracting the specified vectors.
     *
     * @see #subtract(Vector2)
     * @see #plus(Vector2, Vector2)
     * @see #multiplyComponents(Vector2, Vector2)
     * @see #divideComponents(Vector2, Vector2)
     */
    private static Vector2 minus(Vector2 v1, Vector2 v2) {
        return new Vector2(v1.x - v2.x, v1.y - v2.y);
    }

    /**
     * Multiplies each of the specified vector components, overwriting the current components.
     * <p>
     * For a vector-component multiplication that does not modify either of the arguments, see
     * {@link #multiplyComponents(Vector2, Vector2)} instead.
     * <p>
     * For a scalar multiplication of each component, use {@link #scale(double)} or {@link #times(Vector2, double)}.
     *
     * @param v vector to multiply to current result.
     *
     * @see #multiplyComponents(Vector2, Vector2)
     * @see #scale(double)
     * @see #times(Vector2, double)
     * @see #add(Vector2)
     * @see #subtract(Vector2)
     * @see #divideComponentsInPlace(Vector2)
     */
    private void multiplyComponentsInPlace(Vector2 v) {
        // Multiplies component by component; this is not a dot product. (2, 3) times (4, 5) gives
        // (8, 15).
        this.x *= v.x;
        this.y *= v.y;
    }

    /**
     * Returns the result of multiplying each of the specified vector components, without side effects.
     * <p>
     * Neither of the vector arguments are modified as a result of this operation.
     * <p>
     * For vector-component multiplication that modifies this vector in-place, see {@link #multiplyComponentsInPlace(Vector2)} instead.
     * <p>
     * For a scalar multiplication of each component, use {@link #scale(double)} or {@link #times(Vector2, double)}.
     *
     * @param v1 first vector for product
     * @param v2 second vector for product
     *
     * @return the result of multiplying the specified vectors.
     *
     * @see #multiplyComponentsInPlace(Vector2)
     * @see #scale(double)
     * @see #times(Vector2, double)
     * @see #plus(Vector2, Vector2)
     * @see #minus(Vector2, Vector2)
     * @see #divideComponents(Vector2, Vector2)
     */
    private static Vector2 multiplyComponents(Vector2 v1, Vector2 v2) {
        // Component-wise product in a new instance, for example (2, 3) and (4, 5) give (8, 15).
        return new Vector2(v1.x * v2.x, v1.y * v2.y);
    }

    /**
     * Multiplies all vector components by a scalar, overwriting the current components
     * <p>
     * For a vector to scalar multiplication that does not modify the vector, see {@link #times(Vector2, double)} instead.
     * <p>
     * For a vector-component multiplication that modifies this vector in-place, see
     * {@link #multiplyComponentsInPlace(Vector2)} instead.
     *
     * @param n scalar to multiply vector
     *
     * @see #times(Vector2, double)
     * @see #multiplyComponentsInPlace(Vector2)
     * @see #multiplyComponents(Vector2, Vector2)
     */
    protected final void scale(double n) {
        // Zero yields the zero vector; a negative factor reverses the direction.
        this.x *= n;
        this.y *= n;
    }

    /**
     * Returns the result of multiplying all vector components with a scalar, without side effects.
     * <p>
     * The vector argument is not modified as a result of this operation.
     * <p>
     * For scalar multiplication of this vector's components, use {@link #scale(double)} instead.
     * <p>
     * For a vector-component multiplication that modifies this vector in-place, see
     * {@link #multiplyComponentsInPlace(Vector2)} instead.
     *
     * @param v vector to multiply
     * @param n scalar to multiply vector
     *
     * @return the result of multiplying the vector components by a scalar.
     *
     * @see #scale(double)
     * @see #multiplyComponentsInPlace(Vector2)
     * @see #multiplyComponents(Vector2, Vector2)
     */
    private static Vector2 times(Vector2 v, double n) {
        return new Vector2(v.x * n, v.y * n);
    }

    /**
     * Divides each of the vector components by the specified vector components, overwriting the current components.
     * <p>
     * For a vector-component division that does not modify either of the arguments, see
     * {@link #divideComponents(Vector2, Vector2)} instead.
     * <p>
     * For scalar division, use {@link #divideInPlace(double)} or {@link #dividedBy(Vector2, double)}.
     *
     * @param v vector to divide by to current result.
     *
     * @see #divideComponents(Vector2, Vector2)
     * @see #dividedBy(Vector2, double)
     * @see #add(Vector2)
     * @see #subtract(Vector2)
     * @see #multiplyComponentsInPlace(Vector2)
     */
    private void divideComponentsInPlace(Vector2 v) {
        // Double division: a zero component in v gives an infinite or NaN component, with no
        // exception thrown.
        this.x /= v.x;
        this.y /= v.y;
    }

    /**
     * Returns the result of dividing each of the vector components by the specified vector components, without side
     * effects.
     * <p>
     * Neither of the vector arguments are modified as a result of this operation.
     * <p>
     * For vector-component division that modifies this vector in-place, see {@link #divideComponentsInPlace(Vector2)} instead.
     * <p>
     * For scalar division, use {@link #divideInPlace(double)} or {@link #dividedBy(Vector2, double)}.
     *
     * @param v1 first vector for division
     * @param v2 second vector for division
     *
     * @return the result of dividing the specified vectors.
     *
     * @see #divideComponentsInPlace(Vector2)
     * @see #dividedBy(Vector2, double)
     * @see #plus(Vector2, Vector2)
     * @see #minus(Vector2, Vector2)
     * @see #multiplyComponents(Vector2, Vector2)
     */
    private static Vector2 divideComponents(Vector2 v1, Vector2 v2) {
        // Zero components in v2 give infinite or NaN results rather than an exception.
        return new Vector2(v1.x / v2.x, v1.y / v2.y);
    }

    /**
     * Divides all vector components by a scalar, overwriting the current components
     *
     * @param n scalar for vector division
     *
     * @see #dividedBy(Vector2, double)
     * @see #divideComponentsInPlace(Vector2)
     * @see #divideComponents(Vector2, Vector2)
     */
    protected final void divideInPlace(double n) {
        // Dividing by length() gives a unit vector; with n = 0 the components become infinite or
        // NaN.
        this.x /= n;
        this.y /= n;
    }

    /**
     * Returns the result of dividing all vector components by a scalar, without side effects
     * <p>
     * The vector argument is not modified as a result of this operation.
     *
     * @param v vector to divide
     * @param n scalar to divide vector by
     *
     * @return the result of dividing the vector components by a scalar.
     *
     * @see #divideInPlace(double)
     * @see #divideComponentsInPlace(Vector2)
     * @see #divideComponents(Vector2, Vector2)
     */
    private static Vector2 dividedBy(Vector2 v, double n) {
        // n = 0 gives infinite or NaN components instead of an exception.
        return new Vector2(v.x / n, v.y / n);
    }

    /**
     * Returns a string representation of the vector.
     *
     * @return a string representation of the vector.
     */
    @Override
    public final String toString() {
        // %s prints each double as Double.toString does, for example "{3.0, 4.0}".
        return String.format("{%s, %s}", x, y);
    }

}
