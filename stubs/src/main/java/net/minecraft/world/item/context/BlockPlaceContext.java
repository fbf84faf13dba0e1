// Stand-in for the host, not the real source.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

/** Places into the clicked block when it is air, else next to it on the clicked face. */
public class BlockPlaceContext extends UseOnContext {
    private final BlockPos pos;

    public BlockPlaceContext(UseOnContext context) {
        super(context.m_43725_(), context.m_43723_(), context.m_43724_(), context.m_43722_(), context.hit);
        BlockPos clicked = context.hit.pos();
        pos = context.m_43725_().m_8055_(clicked).m_60795_() ? clicked : clicked.m_121945_(context.hit.direction());
    }

    @Override public BlockPos m_8083_() { return pos; }

    public boolean m_7059_() { return m_43725_().m_8055_(pos).m_60795_(); }
}
