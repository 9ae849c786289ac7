/*
 * Checks the static statistics of Calculations on arrays small enough to verify by hand:
 * quartiles, the average, skewness and kurtosis, mode, ranks, Spearman coefficients, Cronbach's
 * alpha and the difficulty and discrimination measures. The ranks helper wraps points in Answer
 * objects, lets setPriority rank them and reads the priorities back, and rows builds the nested
 * string lists the Exam constructor takes, the first row being the maxima.
 */
package javaFiles.dto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;

public class CalculationsTest {

    /**
     * Tolerance for comparing doubles whose expected values are exact up to rounding error.
     */
    private static final double DELTA = 1e-9;

    @Test
    public void quartilesOnAnOddAndAnEvenCount() {
        double[] odd = {1, 2, 3, 4, 5};
        // With five values the median is the third value, 3, and the expected quartiles are the
        // second and fourth values.
        assertEquals(2, Calculations.getQ1(odd), DELTA);
        assertEquals(3, Calculations.getQMed(odd), DELTA);
        assertEquals(4, Calculations.getQ3(odd), DELTA);
        // an even count takes the average of the two values around the divider
        double[] even = {1, 2, 3, 4};
        assertEquals(1.5, Calculations.getQ1(even), DELTA);
        assertEquals(2.5, Calculations.getQMed(even), DELTA);
        assertEquals(3.5, Calculations.getQ3(even), DELTA);
    }

    @Test
    public void roundingInALocaleWithADecimalComma() {
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, so the average of 1 and 2 must still
        // come back as 1.5; the finally block restores the old default so later tests keep their
        // locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(1.5, Calculations.getQAvg(new double[]{1, 2}), DELTA);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void skewnessAndKurtosisWhenAllPointsAreEqual() {
        // Equal points have no spread, and both measures are expected to be 0.
        assertEquals(0, Calculations.getQSkewness(new double[]{2, 2, 2}), DELTA);
        assertEquals(0, Calculations.getQKurtosis(new double[]{2, 2, 2}), DELTA);
    }

    @Test
    public void modeInTheLastRunAndWithADistinctLastValue() {
        assertEquals(2, Calculations.getQModus(new double[]{0, 1, 2, 2}), DELTA);
        // no value repeats: the first, and a last value of its own counts for no other
        assertEquals(1, Calculations.getQModus(new double[]{1, 2, 3, 4}), DELTA);
    }

    @Test
    public void ranksWithTiesAndWithADistinctLastValue() {
        // The smallest value, 3, gets rank 1, and the two 5s share ranks 2 and 3, averaged to 2.5.
        assertArrayEquals(new double[]{2.5, 2.5, 1}, ranks(5, 5, 3), DELTA);
        assertArrayEquals(new double[]{1, 2, 3}, ranks(1, 2, 3), DELTA);
    }

    @Test
    public void spearmanOfEachPairOfQuestions() {
        ArrayList<Question> questions = new ArrayList<>(Arrays.asList(
                new Question(new double[]{0, 1, 2, 2}, 2), new Question(new double[]{1, 2, 3, 4}, 4)));
        ArrayList<Spearman> spearmans = Calculations.getSpearmansCorrelationCoefficient(questions);
        // Two questions form exactly one pair, numbered 1 and 2. Ranks 1, 2, 3.5, 3.5 against 1,
        // 2, 3, 4 differ by 0, 0, 0.5 and 0.5, so 1 - 6 * 0.5 / (4 * 15) = 0.95.
        assertEquals(1, spearmans.size());
        assertEquals(1, spearmans.get(0).getFirstQuestion());
        assertEquals(2, spearmans.get(0).getSecondQuestion());
        assertEquals(0.95, spearmans.get(0).getSpearman(), DELTA);
    }

    @Test
    public void cronbachsAlphaOfAnExam() {
        // variances 2 and 2, the students' sums 1, 4 and 7 have the variance 6: alpha = 2 * (1 - 4 / 6)
        Exam exam = new Exam(rows(new String[]{"3", "4"}, new String[]{"0", "1"}, new String[]{"3", "1"},
                new String[]{"3", "4"}), "T");
        // The looser tolerance accepts an alpha rounded to a few decimals.
        assertEquals(2.0 / 3, exam.getcAlpha(), 1e-3);
    }

    @Test
    public void difficultyAndDiscriminationIndex() {
        double[] points = {1, 2, 3};
        // Points 1, 2 and 3 reach 6 of the 9 possible, 66.667 percent to three decimals, and the
        // difficulty value is the rest, 33.333.
        assertEquals(66.667, Calculations.getQDifficultyIndex(points, 3), DELTA);
        assertEquals(33.333, Calculations.getQDifficultyValue(points, 3), DELTA);
        // the student with the average counts among the better ones
        assertEquals(0.5, Calculations.getQDiscriminationIndex(points), DELTA);
    }

    // The ranks of the points in student order
    private static double[] ranks(double... points) {
        Answer[] answers = new Answer[points.length];
        for (int i = 0; i < points.length; i++) {
            // Students are numbered from 1.
            answers[i] = new Answer(points[i], i + 1);
        }
        // Assigns each answer its rank as its priority.
        Calculations.setPriority(answers);
        double[] ranks = new double[answers.length];
        for (int i = 0; i < answers.length; i++) {
            ranks[i] = answers[i].getPriority();
        }
        return ranks;
    }

    /**
     * Each row becomes its own ArrayList, giving the list-of-lists type that Exam takes.
     */
    private static ArrayList<ArrayList<String>> rows(String[]... rows) {
        ArrayList<ArrayList<String>> list = new ArrayList<>();
        for (String[] row : rows) {
            list.add(new ArrayList<>(Arrays.asList(row)));
        }
        return list;
    }
}
