/*
 * Fixes the expected outputs of TaskRewardCalculator for staged play-time tasks: what the claimed
 * stages pay, what each stage is worth, and the id of the last completed stage, each built from a
 * list of stage statuses.
 */
package net.calnevio.store.lanrolix.view.adapter.vh;

import net.calnevio.store.lanrolix.bean.PCTaskList;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The points a staged play-time task pays out, which the points centre shows and claims. */
public class TaskRewardCalculatorTest {
    private final TaskRewardCalculator calculator = new TaskRewardCalculator();

    /**
     * Builds a task whose stages carry the given statuses in order, with ids s0, s1 and so on, so
     * an expected id names a position.
     */
    private static PCTaskList task(int... statuses) {
        PCTaskList task = new PCTaskList();
        task.subTask = new PCTaskList.TotalDurationTaskChild();
        task.subTask.list = new ArrayList<>();
        for (int i = 0; i < statuses.length; i++) {
            PCTaskList.SubDuration d = new PCTaskList.SubDuration();
            d.id = "s" + i;
            d.status = statuses[i];
            task.subTask.list.add(d);
        }
        return task;
    }

    @Test
    public void onlyClaimedStagesOfALongTaskPay() {
        // five stages: the share is max(ceil(100 / 3), 100 / 5) = 34; two claimed stages (status 3) pay
        assertEquals(68, calculator.calculateReward(100, task(3, 3, 2, 1, 1)));
        // three stages or fewer pay nothing here
        assertEquals(0, calculator.calculateReward(100, task(3, 3, 3)));
    }

    @Test
    public void theShareIsAtLeastAThirdAndNothingForNoTotal() {
        assertEquals(5, calculator.calculatePerSubTaskShare(10, task(1, 1)));
        // Five stages: 10 / 5 is 2, but a third of 10 rounded up is 4, so 4 is expected.
        assertEquals(4, calculator.calculatePerSubTaskShare(10, task(1, 1, 1, 1, 1)));
        assertEquals(0, calculator.calculatePerSubTaskShare(0, task(3)));
    }

    @Test
    public void theLastCompletedStageEndsAtTheFirstOpenOne() {
        // The first status-1 stage is s2, so the stage before it, s1, is expected.
        assertEquals("s1", calculator.getLastCompletedSubTaskId(task(2, 3, 1, 3)));
        // An open first stage has no stage before it.
        assertNull(calculator.getLastCompletedSubTaskId(task(1, 3)));
    }
}
