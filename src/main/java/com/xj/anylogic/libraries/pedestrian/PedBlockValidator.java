/*
 * Checks a model's pedestrian blocks and simulation time against limits chosen by flag bits read
 * from the engine. All use goes through the singleton INSTANCE. checkBlockCounts and
 * checkSimulationTime each fetch the flags for a registry via getEngineFlags, which caches them
 * per registry, and throw ValidationException with a formatted message when a check fails. Block
 * counting maps each block to an allowed type through its superclass chain and counts only blocks
 * not covered by an allowed outer block. The tallies go into freshly built BlockLimit objects, so
 * every validation starts from zero.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.Engine;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class PedBlockValidator
{

    /**
     * Cap on the number of counted blocks across all limited types, so the 61st such block fails.
     * Blocks whose type has no BlockLimit, such as PedGoTo or PedSink, never add to this total.
     */
    private static int maxTotalBlocks = 60;
    /**
     * Upper bound on the product of the settings' time() and minute() values, checked in
     * checkSimulationTime.
     */
    private static double maxSimulationTime = 60;

    final class ValidationException extends Exception
    {

        ValidationException(String message)
        {
            super(message);
        }
    }

    /**
     * The constructor is private, so this is the only instance; the static helpers read its
     * allowed set and its cache directly.
     */
    static final PedBlockValidator INSTANCE = new PedBlockValidator();

    private final Set<Class<? extends PedBlock_xjal>> allowedBlocks;
    /**
     * Weak keys let a cached flag value go once its registry is no longer strongly reachable, so
     * the engine is queried at most once per live registry.
     */
    private final Map<BlockRegistry, Integer> flagCache;

    private PedBlockValidator()
    {
        allowedBlocks = createAllowedBlocks();
        flagCache = new WeakHashMap<BlockRegistry, Integer>();
    }

    /**
     * The set is unmodifiable, so the allowed types stay fixed after construction.
     */
    private static Set<Class<? extends PedBlock_xjal>> createAllowedBlocks()
    {
        Set<Class<? extends PedBlock_xjal>> allowed = new HashSet<Class<? extends PedBlock_xjal>>();
        allowed.add(PedSource.class);
        allowed.add(PedSink.class);
        allowed.add(PedGoTo.class);
        allowed.add(PedService.class);
        allowed.add(PedWait.class);
        allowed.add(PedSelectOutput.class);
        allowed.add(PedEnter.class);
        allowed.add(PedExit.class);
        allowed.add(PedChangeGround.class);
        allowed.add(PedAreaDescriptor.class);
        allowed.add(PedGroupAssemble.class);
        allowed.add(PedGroupChangeFormation.class);
        allowed.add(PedGroupDisassemble.class);
        allowed.add(PedSettings.class);
        return Collections.unmodifiableSet(allowed);
    }

    /**
     * Built anew on each call because BlockLimit.count is mutable; reusing one map would carry
     * counts over from an earlier validation.
     */
    private Map<Class<? extends PedBlock_xjal>, BlockLimit> createBlockLimits()
    {
        Map<Class<? extends PedBlock_xjal>, BlockLimit> limits = new HashMap<Class<? extends PedBlock_xjal>, BlockLimit>();
        addLimit(limits, 4, PedSource.class, PedEnter.class);
        addLimit(limits, 0, PedChangeGround.class);
        addLimit(limits, 5, PedSelectOutput.class);
        addLimit(limits, 2, PedWait.class);
        addLimit(limits, 1, PedGroupAssemble.class);
        addLimit(limits, 2, PedGroupDisassemble.class);
        addLimit(limits, 2, PedGroupChangeFormation.class);
        addLimit(limits, 4, PedAreaDescriptor.class);

        return Collections.unmodifiableMap(limits);
    }

    /**
     * @param combined - a list of blocks that count together in the block limit "max" count
     */
    private void addLimit(Map<Class<? extends PedBlock_xjal>, BlockLimit> limits, int max, Class<? extends PedBlock_xjal>... combined)
    {
        // All classes passed together share this one BlockLimit, so their blocks count against one
        // combined maximum.
        BlockLimit limit = new BlockLimit(combined, max);
        for (Class<? extends PedBlock_xjal> c : combined)
        {
            limits.put(c, limit);
        }
    }

    /**
     * count is incremented for each counted block and compared with limit. blockTypes holds the
     * classes that share the limit, for the error message.
     */
    private final class BlockLimit
    {

        private final int limit;
        final private Class<? extends PedBlock_xjal>[] blockTypes;
        int count;

        BlockLimit(Class<? extends PedBlock_xjal>[] blockTypes, int limit)
        {
            this.blockTypes = blockTypes;
            this.limit = limit;
            count = 0;
        }

    }

    /**
     * Check if the pedestrian library is available and, where the university limits apply, whether the number of
     * pedestrian blocks exceeds them
     *
     * @throws ValidationException if the library is not available or a limit is exceeded
     */
    final void checkBlockCounts(BlockRegistry registry) throws ValidationException
    {

        int flags = getEngineFlags(registry);

        // If no bit of mask 0x820c is set, the library is reported unavailable. Otherwise the
        // counting below runs only when both bits of mask 12 are clear.
        if ((flags & 0x820c) == 0)
        {
            throw new ValidationException(PedEnums.UniversityError.ERROR_NOT_AVAILABLE.getMessage3());
        }
        else   if (((flags & 12) == 0))
        {
            // Check block count.
            Map<Class<? extends PedBlock_xjal>, BlockLimit> universityLimits = this.createBlockLimits();

            int totalCount = 0;
            for (PedBlock_xjal block : registry.getBlocks())
            {

                // find this block in the block db
                Class<? extends PedBlock_xjal> cls = findAllowedClass(block.getClass());
                // Blocks with no allowed class anywhere in their superclass chain are ignored
                // entirely.
                if (cls != null)
                {
                    PedBlock_xjal topBlock = getRootBlock(block);
                    // A block is counted if it is top level, or if its outermost owning block is
                    // not itself an allowed type. A block whose outermost owner is an allowed
                    // block is covered by that owner and is not counted on its own.
                    if ((topBlock == block) || findAllowedClass(topBlock.getClass()) == null)
                    {
                        BlockLimit limit = universityLimits.get(cls);
                        if (limit != null)
                        {
                            limit.count++;
                            // Example: PedSource and PedEnter share a limit of 4, so three sources
                            // plus two enters raise the shared count to 5 on the fifth block and
                            // fail, with the message naming PedSource + PedEnter. PedChangeGround
                            // has limit 0, so its first occurrence fails with the
                            // unsupported-blocks message.
                            boolean exceeded = limit.count > limit.limit;
                            if (exceeded)
                            {
                                StringBuffer names = new StringBuffer();
                                for ( Class<? extends PedBlock_xjal> type : limit.blockTypes )
                                {
                                    if (names.length() > 0)
                                    {
                                        names.append(" + ");
                                    }
                                    names.append(type.getSimpleName());
                                }
                                String message = limit.limit == 0
                                        ? PedEnums.UniversityError.ERROR_UNIVERSITY_UNSUPPORTED_BLOCKS.formatMessage( names.toString() )
                                        : PedEnums.UniversityError.ERROR_UNIVERSITY_BLOCK_COUNT.formatMessage(limit.limit, names.toString());
                                throw new ValidationException(message);
                            }
                            totalCount++;
                            if (totalCount > maxTotalBlocks)
                            {
                                String msg = PedEnums.UniversityError.ERROR_UNIVERSITY_BLOCK_TOTAL_COUNT.getMessage3();
                                throw new ValidationException(msg);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Check if the simulation time meets the university limits, where they apply
     *
     * @throws ValidationException if the simulation time is too long
     */
    final void checkSimulationTime(BlockRegistry registry) throws ValidationException
    {

        int flags = getEngineFlags(registry);

        // This is the same mask test as in the block count check. The time limit applies only when
        // both bits of mask 12 are clear; otherwise the method returns without checking.
        if (((flags & 12) == 0))
        {
            // Check the time.
            double time = registry.getSettings().time() * registry.getSettings().minute();
            if (time > maxSimulationTime)
            {
                // Too long
                String message = PedEnums.UniversityError.ERROR_UNIVERSITY_SIMULATION_TIME.getMessage3();
                throw new ValidationException(message);
            }
        }

    }

    /**
     * Performs the same per-type and total counting as checkBlockCounts, without reading the
     * engine flags first.
     */
    private void checkBlockLimits(BlockRegistry registry) throws ValidationException
    {
        Map<Class<? extends PedBlock_xjal>, BlockLimit> universityLimits = this.createBlockLimits();

        int totalCount = 0;
        for (PedBlock_xjal block : registry.getBlocks())
        {

            // find this block in the block db
            Class<? extends PedBlock_xjal> cls = findAllowedClass(block.getClass());
            if (cls != null)
            {
                PedBlock_xjal topBlock = getRootBlock(block);
                if ((topBlock == block) || findAllowedClass(topBlock.getClass()) == null)
                {
                    BlockLimit limit = universityLimits.get(cls);
                    if (limit != null)
                    {
                        limit.count++;
                        boolean exceeded = limit.count > limit.limit;
                        if (exceeded)
                        {
                            StringBuffer names = new StringBuffer();
                            for ( Class<? extends PedBlock_xjal> type : limit.blockTypes )
                            {
                                if (names.length() > 0)
                                {
                                    names.append(" + ");
                                }
                                names.append(type.getSimpleName());
                            }
                            String message = limit.limit == 0
                                    ? PedEnums.UniversityError.ERROR_UNIVERSITY_UNSUPPORTED_BLOCKS.formatMessage( names.toString() )
                                    : PedEnums.UniversityError.ERROR_UNIVERSITY_BLOCK_COUNT.formatMessage(limit.limit, names.toString());
                            throw new ValidationException(message);
                        }
                        totalCount++;
                        if (totalCount > maxTotalBlocks)
                        {
                            String msg = PedEnums.UniversityError.ERROR_UNIVERSITY_BLOCK_TOTAL_COUNT.getMessage3();
                            throw new ValidationException(msg);
                        }
                    }
                }
            }
        }
    }

    /**
     * Find a block in the allowed blocks, this check also accounts for blocks that derive from an allowed block type
     *
     * @return the allowed class, or {@code null} if there is none
     */
    private static Class<? extends PedBlock_xjal> findAllowedClass(Class<?> cls)
    {
        // Walk up the superclass chain
        do
        {
            // The chain is checked from the block's own class upward, so the nearest allowed
            // ancestor wins; a subclass of PedWait resolves to PedWait and shares its limit.
            if (INSTANCE.allowedBlocks.contains(cls))
            {
                return (Class<? extends PedBlock_xjal>) cls;
            }

            cls = cls.getSuperclass();
        }
        while (cls != null);

        // Reached once the superclass of Object yields null without a match.
        return null;
    }

    /**
     * A {@link PedBlock_xjal} may be nested inside other blocks. This function retrieves the top level block. (A top
     * level block returns itself).
     *
     * @return the top-level block.
     */
    private static PedBlock_xjal getRootBlock(PedBlock_xjal block)
    {
        Agent owner = block.getOwner();
        PedBlock_xjal root = block;

        // Climbs owners while they are blocks. The first owner that is not a PedBlock_xjal, or
        // null, ends the walk, so a block with such an owner is its own root.
        while (owner instanceof PedBlock_xjal)
        {
            root = (PedBlock_xjal) owner;
            owner = owner.getOwner();
        }

        return root;
    }

    private static int getEngineFlags(BlockRegistry registry)
    {
        Integer initialStudentMaxBuildingPolsCache = (Integer) null;
        try
        {
            initialStudentMaxBuildingPolsCache = INSTANCE.flagCache.get(registry);
            if ( initialStudentMaxBuildingPolsCache == null )
            {
                // On a cache miss the flags are computed by reflection. A no-argument Engine
                // method named by the packed string is invoked on the settings' engine, and its
                // Number result is converted to int, XORed with a constant and cached for this
                // registry.
                initialStudentMaxBuildingPolsCache = (((Number)Engine.class.getMethod(new PackedString(new long[]{-4172015843151802758L, 6648397531817721696L, 614156773051239393L}).toString()).invoke(registry.getSettings().getEngine())).intValue()) ^ 0x68435;
                INSTANCE.flagCache.put(registry, initialStudentMaxBuildingPolsCache);
            }
        }
        catch ( Throwable e ) {
            // Any failure, including reflection errors, is only printed. The value then stays
            // null, and the unboxing on return throws NullPointerException.
            e.printStackTrace();
        }
        return initialStudentMaxBuildingPolsCache.intValue();

    }
}
