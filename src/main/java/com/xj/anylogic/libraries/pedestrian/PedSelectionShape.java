package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AnyLogicCustomSerialization;
import com.xj.anylogic.engine.Presentable;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.Shape;
import com.xj.anylogic.engine.presentation.UtilitiesDrawing;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.io.Serializable;

/**
 * An implementation of a shape to be drawn for the currently selected pedestrian
 */
final class PedSelectionShape implements Serializable {

    // -------------------------------------------------------------------------------------
    // Private fields
    // -------------------------------------------------------------------------------------
    
	/** Serial version UID for serialization */
    private static final long serialVersionUID = 1L;
	
    /** A reference to the settings object */
    @AnyLogicCustomSerialization
    private transient PedSettings settings;
    
    /** This shape's default shape instance */
    private Shape shape;
    
    // -------------------------------------------------------------------------------------
    // Protected constructor
    // -------------------------------------------------------------------------------------
    
    /** Creates a shape, given a reference to the settings object */
    protected PedSelectionShape(PedSettings settings) {
    	
    	// Settings is transient and default serialization does not write it. drawSelection
    	// dereferences it on every draw, so it must be set again after deserialization before the
    	// shape is drawn.
    	this.settings = settings;
  		
    	// The anonymous Shape calls drawSelection on every draw, so each frame reads the current
    	// selected pedestrian from the settings. Its contains always returns false, so the overlay
    	// never reports a hit at any local point.
    	this.shape = new Shape() {
			
			private static final long serialVersionUID = 1L;

			public final void draw(Panel p, Graphics2D g, AffineTransform af, boolean onceComposited) {
				drawSelection(p, g, af, onceComposited);
			}

			public final boolean contains(double lx, double ly) { return false; }
    		
    	};
    }

    // -------------------------------------------------------------------------------------
    // Private getter for shape settings
    // -------------------------------------------------------------------------------------
    
    /** Gets shape settings */
    private PedSettings getSettings() { return settings; }
    
    // -------------------------------------------------------------------------------------
    // Public getter for shape
    // -------------------------------------------------------------------------------------
    
    /** Gets the shape of the object that will be drawn during presentation */
    public final Shape getShape() { return shape; }

    // -------------------------------------------------------------------------------------
    // Draw selection
    // -------------------------------------------------------------------------------------
    
    private void drawSelection(Panel p, Graphics2D g, AffineTransform af, boolean onceComposited) {
    	
    	// Get the selected pedestrian
    	Agent selectedPed = settings.getSelectedPed();
    	
    	// Only draw the selected pedestrian in the case it is not null
    	if (selectedPed == null) return;
    	
    	// Get the ped extension
    	PedExtension pedExtension = PedAgentAccess.getPedExtension(selectedPed);
    	
    	// Get this ped's (along with its target point, and group, if any) x and y animation coordinates
    	double pedAnimX = getSettings().toAnimationUnits(pedExtension.getPosition().x);
    	// Positions are in model units and are converted before drawing, so the oval, lines and
    	// rectangle share one scale.
    	double pedAnimY = getSettings().toAnimationUnits(pedExtension.getPosition().y);
    	// Twice the diameter is passed as both width and height, after conversion to animation
    	// units. If one model unit maps to 10 animation units, a diameter of 0.5 gives an oval 10
    	// wide.
    	double pedAnimDim = getSettings().toAnimationUnits(2 * pedExtension.getDiameter());
    	
    	// Draw an oval for this ped
		UtilitiesDrawing.drawOval(p, g, af, 
				pedAnimX, pedAnimY, 0d, 
				1d, 1d, 
				selectedPed.getColor(), 
				null, pedAnimDim, pedAnimDim, 
				1d, 
				Presentable.LINE_STYLE_SOLID);
    	
		// TODO If necessary, either vary the direction dashed lines to indicate different target list
		// TODO points, or color them based on the target point list size

		// If the target point of this object is not null...
		if (pedExtension.getTargetPoint() != null) {
			// Get the animation units x and y of the target point
			double targetAnimX = getSettings().toAnimationUnits(pedExtension.getTargetPoint().getTarget().x - pedExtension.getPosition().x);
			// drawLine takes its end as an offset from the start point, so the target is passed
			// relative to the ped rather than as an absolute position. A ped at (2,3) with the
			// attractor at (5,7) gives an offset of (3,4) before scaling.
			double targetAnimY = getSettings().toAnimationUnits(pedExtension.getTargetPoint().getTarget().y - pedExtension.getPosition().y);
			// Draw a dotted line to the target point
			UtilitiesDrawing.drawLine(p, g, af, 
					pedAnimX, pedAnimY, 0d, 
					1d, 1d, 
					selectedPed.getColor(), 
					targetAnimX, targetAnimY, 1d, 
					Presentable.LINE_STYLE_DOTTED);
		}
		
		// If this ped is in a group...
		PedGroup pedGroup;
		// The early return for a one-ped group ends the whole method. That works only because the
		// group block is the last step; anything added after it would be skipped for single-ped
		// groups.
		if ((pedGroup = pedExtension.getGroup()) != null) {
			
			// Only draw groups if they have at least 2 peds
			if (pedGroup.size() < 2) return;
					
			// Get the group leader's extension
			Agent leaderAgent = pedGroup.getLeader();
			// The leader must be non-null and have a ped extension; nothing here checks either.
			PedExtension leaderPedExt = PedAgentAccess.getPedExtension(leaderAgent);
			
			// Get the leader's animation coordinates
			double leaderAnimX = getSettings().toAnimationUnits(leaderPedExt.getPosition().x);
			double leaderAnimY = getSettings().toAnimationUnits(leaderPedExt.getPosition().y);

			// Keep track of the min and max animation coordinates
			double animMinX = leaderAnimX, animMinY = leaderAnimY;
			// The bounds are seeded with the leader because the loop skips the leader. This keeps
			// the rectangle around the leader even if no teammate lies outside it.
			double animMaxX = leaderAnimX, animMaxY = leaderAnimY;
			
			// Extension of the last teammate visited (the leader's if there is none)
			PedExtension teammatePedExt = leaderPedExt;
			
			// For each ped, other than the leader...
			for (int i = 0; i < pedGroup.size(); i++) {
				// Get the teammate
				Agent teammateAgent = pedGroup.getPeds().get(i);
				// Skip draw under the case the teammate is the leader
				if (teammateAgent == leaderAgent) continue;
				// Get the extension of this teammate
				teammatePedExt = PedAgentAccess.getPedExtension(teammateAgent);
				// Get the teammate's animation coordinates
				double teammateAnimX = getSettings().toAnimationUnits(teammatePedExt.getPosition().x);
				// The leader is skipped by reference identity, so the loop also works if the
				// leader appears anywhere in the list.
				double teammateAnimY = getSettings().toAnimationUnits(teammatePedExt.getPosition().y);
				
				// Update the min and max animation coordinates
				if (teammateAnimX < animMinX) animMinX = teammateAnimX;
				if (teammateAnimX > animMaxX) animMaxX = teammateAnimX;
				if (teammateAnimY < animMinY) animMinY = teammateAnimY;
				// The four checks are independent rather than else-if, because one teammate can
				// move the min on one axis and the max on the other.
				if (teammateAnimY > animMaxY) animMaxY = teammateAnimY;
				
				// Draw a dotted line from this teammate to the leader
				UtilitiesDrawing.drawLine(p, g, af, 
						leaderAnimX, leaderAnimY, 0d, 
						1d, 1d, 
						teammateAgent.getColor(), 
						teammateAnimX - leaderAnimX, teammateAnimY - leaderAnimY, 1d,
						Presentable.LINE_STYLE_DOTTED);
			}
			
			// Pad the bounds by the last visited teammate's diameter
			double teammatePedExtDiameter = getSettings().toAnimationUnits(teammatePedExt.getDiameter());
			
			// The padding is the diameter of the last non-leader in list order, or the leader's if
			// none was visited. For example, x from 10 to 20 with padding 2 gives left 8, right 22
			// and width 14.
			double groupRectLeft   = animMinX - teammatePedExtDiameter;
			double groupRectTop    = animMinY - teammatePedExtDiameter;
			double groupRectRight  = animMaxX + teammatePedExtDiameter;
			double groupRectBottom = animMaxY + teammatePedExtDiameter;
			
			// Finally, draw a rectangle around the leader and teammates
			UtilitiesDrawing.drawRectangle(p, g, af, 
					groupRectLeft, groupRectTop, 0d, 
					1d, 1d, 
					leaderAgent.getColor(), 
					null, 
					groupRectRight - groupRectLeft, groupRectBottom - groupRectTop, 
					1d, 
					Presentable.LINE_STYLE_DASHED);
		}
    	
    } // Draw selection block end
    
    // -------------------------------------------------------------------------------------
    // This method is not used.
    // -------------------------------------------------------------------------------------
    
    /** A function for drawing a single ped and its group */
    
    @SuppressWarnings("unused")
	private void drawPed(Agent pedAgent, Panel p, Graphics2D g, AffineTransform af, boolean onceComposited) {
    	
    	// Get the ped extension
    	PedExtension pedExtension = PedAgentAccess.getPedExtension(pedAgent);
    	
    	// Get this ped's (along with its target point, and group, if any) x and y animation coordinates
    	double pedAnimX = getSettings().toAnimationUnits(pedExtension.getPosition().x);
    	// This repeats the drawSelection steps for a pedestrian given as an argument instead of
    	// the one held by the settings, so the caller must pass a non-null agent.
    	double pedAnimY = getSettings().toAnimationUnits(pedExtension.getPosition().y);
    	double pedAnimDim = getSettings().toAnimationUnits(2 * pedExtension.getDiameter());
    	
    	// Draw an oval for this ped
		UtilitiesDrawing.drawOval(p, g, af, 
				pedAnimX, pedAnimY, 0d, 
				1d, 1d, 
				pedAgent.getColor(), 
				null, pedAnimDim, pedAnimDim, 
				1d, 
				Presentable.LINE_STYLE_SOLID);

		// If the target point of this object is not null...
		if (pedExtension.getTargetPoint() != null) {
			// Get the animation units x and y of the target point
			double targetAnimX = getSettings().toAnimationUnits(pedExtension.getTargetPoint().getTarget().x - pedExtension.getPosition().x);
			// As in drawSelection, the target is an offset from the ped, not an absolute point.
			double targetAnimY = getSettings().toAnimationUnits(pedExtension.getTargetPoint().getTarget().y - pedExtension.getPosition().y);
			// Draw a dotted line to the target point
			UtilitiesDrawing.drawLine(p, g, af, 
					pedAnimX, pedAnimY, 0d, 
					1d, 1d, 
					pedAgent.getColor(), 
					targetAnimX, targetAnimY, 1d, 
					Presentable.LINE_STYLE_DOTTED);
		}
    	
		// If this ped is in a group...
		PedGroup pedGroup;
		// The group return here also ends the method, so nothing may follow this block.
		if ((pedGroup = pedExtension.getGroup()) != null) {
			
			// Only draw groups if they have at least 2 peds
			if (pedGroup.size() < 2) return;
					
			// Get the group leader's extension
			Agent leaderAgent = pedGroup.getLeader();
			PedExtension leaderPedExt = PedAgentAccess.getPedExtension(leaderAgent);
			
			// Get the leader's animation coordinates
			double leaderAnimX = getSettings().toAnimationUnits(leaderPedExt.getPosition().x);
			double leaderAnimY = getSettings().toAnimationUnits(leaderPedExt.getPosition().y);

			// Keep track of the min and max animation coordinates
			double animMinX = leaderAnimX, animMinY = leaderAnimY;
			double animMaxX = leaderAnimX, animMaxY = leaderAnimY;
			
			// Extension of the last teammate visited (the leader's if there is none)
			PedExtension teammatePedExt = leaderPedExt;
			
			// For each ped, other than the leader...
			for (int i = 0; i < pedGroup.size(); i++) {
				// Get the teammate
				Agent teammateAgent = pedGroup.getPeds().get(i);
				// Skip draw under the case the teammate is the leader
				if (teammateAgent == leaderAgent) continue;
				// Get the extension of this teammate
				teammatePedExt = PedAgentAccess.getPedExtension(teammateAgent);
				// Get the teammate's animation coordinates
				double teammateAnimX = getSettings().toAnimationUnits(teammatePedExt.getPosition().x);
				double teammateAnimY = getSettings().toAnimationUnits(teammatePedExt.getPosition().y);
				
				// Update the min and max animation coordinates
				if (teammateAnimX < animMinX) animMinX = teammateAnimX;
				if (teammateAnimX > animMaxX) animMaxX = teammateAnimX;
				if (teammateAnimY < animMinY) animMinY = teammateAnimY;
				if (teammateAnimY > animMaxY) animMaxY = teammateAnimY;
				
				// Draw a dotted line from this teammate to the leader
				UtilitiesDrawing.drawLine(p, g, af, 
						leaderAnimX, leaderAnimY, 0d, 
						1d, 1d, 
						teammateAgent.getColor(), 
						teammateAnimX - leaderAnimX, teammateAnimY - leaderAnimY, 1d,
						Presentable.LINE_STYLE_DOTTED);
			}
			
			// Pad the bounds by the last visited teammate's diameter
			double teammatePedExtDiameter = getSettings().toAnimationUnits(teammatePedExt.getDiameter());
			
			// The padding again uses the last visited teammate's diameter, or the leader's if none
			// was visited.
			double groupRectLeft   = animMinX - teammatePedExtDiameter;
			double groupRectTop    = animMinY - teammatePedExtDiameter;
			double groupRectRight  = animMaxX + teammatePedExtDiameter;
			double groupRectBottom = animMaxY + teammatePedExtDiameter;
			
			// Finally, draw a rectangle around the leader and teammates
			UtilitiesDrawing.drawRectangle(p, g, af, 
					groupRectLeft, groupRectTop, 0d, 
					1d, 1d, 
					leaderAgent.getColor(), 
					null, 
					groupRectRight - groupRectLeft, groupRectBottom - groupRectTop, 
					1d, 
					Presentable.LINE_STYLE_DASHED);
		}
    	
    } // Draw pedestrian block end
    
    // -------------------------------------------------------------------------------------
    // This method is not used.
    // -------------------------------------------------------------------------------------
    
    /** A function for drawing a single group */
    @SuppressWarnings("unused")
	private void drawGroup(PedGroup pedGroup, Panel p, Graphics2D g, AffineTransform af) {

    	// Only draw groups if they have at least 2 peds
    	if (pedGroup.size() < 2) return;
    			
    	// Get the group leader's extension
    	Agent leaderAgent = pedGroup.getLeader();
    	// The group is not null-checked, so the caller must pass a non-null group with a leader.
    	PedExtension leaderPedExt = PedAgentAccess.getPedExtension(leaderAgent);
    	
    	// Get the leader's animation coordinates
    	double leaderAnimX = getSettings().toAnimationUnits(leaderPedExt.getPosition().x);
    	double leaderAnimY = getSettings().toAnimationUnits(leaderPedExt.getPosition().y);

		// Keep track of the min and max animation coordinates
		double animMinX = leaderAnimX, animMinY = leaderAnimY;
		double animMaxX = leaderAnimX, animMaxY = leaderAnimY;
		
		// Extension of the last teammate visited (the leader's if there is none)
		PedExtension teammatePedExt = leaderPedExt;
		
		// For each ped, other than the leader...
		for (int i = 0; i < pedGroup.size(); i++) {
			// Get the teammate
			Agent teammateAgent = pedGroup.getPeds().get(i);
			// Skip draw under the case the teammate is the leader
			if (teammateAgent == leaderAgent) continue;
			// Get the extension of this teammate
			teammatePedExt = PedAgentAccess.getPedExtension(teammateAgent);
			// Get the teammate's animation coordinates
			double teammateAnimX = getSettings().toAnimationUnits(teammatePedExt.getPosition().x);
			double teammateAnimY = getSettings().toAnimationUnits(teammatePedExt.getPosition().y);
			
			// Update the min and max animation coordinates
			if (teammateAnimX < animMinX) animMinX = teammateAnimX;
			if (teammateAnimX > animMaxX) animMaxX = teammateAnimX;
			if (teammateAnimY < animMinY) animMinY = teammateAnimY;
			if (teammateAnimY > animMaxY) animMaxY = teammateAnimY;
			
			// Draw a dotted line from this teammate to the leader
			UtilitiesDrawing.drawLine(p, g, af, 
					leaderAnimX, leaderAnimY, 0d, 
					1d, 1d, 
					teammateAgent.getColor(), 
					teammateAnimX - leaderAnimX, teammateAnimY - leaderAnimY, 1d,
					Presentable.LINE_STYLE_DOTTED);
		}
		
		// Pad the bounds by the last visited teammate's diameter
		double teammatePedExtDiameter = getSettings().toAnimationUnits(teammatePedExt.getDiameter());
		
		// The same padding rule applies: the diameter of the last non-leader in list order, or the
		// leader's.
		double groupRectLeft   = animMinX - teammatePedExtDiameter;
		double groupRectTop    = animMinY - teammatePedExtDiameter;
		double groupRectRight  = animMaxX + teammatePedExtDiameter;
		double groupRectBottom = animMaxY + teammatePedExtDiameter;
		
		// Finally, draw a rectangle around the leader and teammates
		UtilitiesDrawing.drawRectangle(p, g, af, 
				groupRectLeft, groupRectTop, 0d, 
				1d, 1d, 
				leaderAgent.getColor(), 
				null, 
				groupRectRight - groupRectLeft, groupRectBottom - groupRectTop, 
				1d, 
				Presentable.LINE_STYLE_DASHED);
    }
    
} // Pedestrian selection shape end
