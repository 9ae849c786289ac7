package javaFiles.dto;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Calculations.java
 * <p>
 * All the math and statistics
 */
public class Calculations {

    // Round off with a decimal point whatever the server's locale, so that Double.valueOf reads it back
    private static final DecimalFormatSymbols SYMBOLS = DecimalFormatSymbols.getInstance(Locale.ROOT);

    // SUM
    public static double getQSum(double[] qArray) {
        double qSum = 0;
        for (int i = 0; i < qArray.length; i++) {
            qSum += qArray[i];
        }
        return qSum;
    }

    // AVERAGE
    public static double getQAvg(double[] qArray) {

        double qAvg = getQSum(qArray);     // Get the sum of all values
        qAvg /= qArray.length;  // Divide by the number of values
        // Round off to 3 digits after the decimal point
        qAvg = Double.valueOf(new DecimalFormat("#.###", SYMBOLS).format(qAvg));

        // Returned already rounded, so variance and the measures built on it use the 3-digit mean.
        // DecimalFormat rounds half-even by default; for example 1.23456 becomes 1.235.
        return qAvg;
    }

    // MINIMUM
    public static double getQMin(double[] qArray) {
        // Only correct on an array sorted from smallest; an empty array throws
        // ArrayIndexOutOfBoundsException.
        return qArray[0];
    }

    // MAXIMUM
    public static double getQMax(double[] qArray) {
        // Same precondition as getQMin: sorted from smallest and not empty.
        return qArray[qArray.length - 1];
    }

    // QUARTILES
    // Median, third and first quartiles
    private static double getQuartile(double[] qArray, double multiplier) {

        // Needs the array sorted from smallest. Example: 6 values with multiplier 0.25 average
        // indices 1 and 0; 5 values with 0.5 take index 2.
        int numberOfStudents = qArray.length;   // Get the number of students
        double quarVal;                         // The return value

        // If evenly divisible, get the average of the two values around the divider
        if (numberOfStudents % 2 == 0) {
            quarVal = (qArray[(int) (numberOfStudents * multiplier)]
                    + qArray[(int) (numberOfStudents * multiplier - 1)]) / 2;
        }
        // Else get the value after the divider
        else {
            quarVal = qArray[(int) (numberOfStudents * multiplier)];
        }

        return quarVal;
    }

    public static double getQMed(double[] qArray) {
        return getQuartile(qArray, 0.5);
    }

    public static double getQ3(double[] qArray) {
        return getQuartile(qArray, 0.75);
    }

    public static double getQ1(double[] qArray) {
        return getQuartile(qArray, 0.25);
    }

    // MODUS
    // Answer that appears the most
    public static double getQModus(double[] qArray) {

        // Expects the array sorted from smallest, so equal values form one run. nextValue starts
        // at 0 with count 0, so a leading run of zeros is counted from its first element.
        double modus = 0;           // The return value
        int modusCounter = 0;        // How many times it appears
        double nextValue = 0;       // Store the next value so that we can count it
        int nextValueCounter = 0;
        // Add last value dummy
        boolean last = false;

        for (int i = 0; i < qArray.length; i++) {       // For every value in the sorted array (from the smallest)
            double value = qArray[i];
            // A last element equal to the open run joins it and forces the comparison below, since
            // no later value would close the run.
            if (i == qArray.length - 1 && value == nextValue) {
                nextValueCounter++;
                last = true;
            }
            // If next value doesn't match this one, compare
            if (nextValue != value || last) {
                // If nextValue occurred more often than the current modus
                if (nextValueCounter > modusCounter) {
                    // A run replaces the modus only with a strictly higher count, so among tied
                    // runs the smallest value wins.
                    modus = nextValue;
                    modusCounter = nextValueCounter;
                }
                // Switch the values
                nextValue = value;      // Store this value as next for next comparison
                nextValueCounter = 0;            // Reset counter for the new value
            }
            nextValueCounter++;       // Increase counter for value so it can be compared with
        }

        return modus;
    }

    // VARIANCE
    public static double getQVariance(double[] qArray) {
        double sum = 0;
        double avg = getQAvg(qArray);

        for (double value : qArray) {
            sum += Math.pow(value - avg, 2);
        }

        // Divides by n, not n - 1. Example: {1, 3} has mean 2, squared deviations 1 + 1, variance
        // 1.
        double variance = sum / qArray.length;
        // Round off to 3 digits after the decimal point
        variance = Double.valueOf(new DecimalFormat("#.###", SYMBOLS).format(variance));
        return variance;
    }

    // STANDARD DEVIATION
    public static double getQStandardDeviation(double[] qArray) {
        // Square root of the already rounded variance, rounded again to 3 digits.
        return Double.valueOf(new DecimalFormat("#.###", SYMBOLS).format(Math.sqrt(Calculations.getQVariance(qArray))));
    }

    // SKEWNESS
    public static double getQSkewness(double[] qArray) {
        // The zero check uses the rounded standard deviation, so any variance that rounds to 0
        // also gives 0.
        double sum = 0;
        // All points equal: no spread to divide by, the skewness is 0
        if (Calculations.getQStandardDeviation(qArray) == 0) {
            return 0;
        }

        for (double value : qArray) {
            sum += Math.pow((value - Calculations.getQAvg(qArray)) / Calculations.getQStandardDeviation(qArray), 3);
        }

        // Mean of the cubed z-scores, using the population mean and standard deviation.
        double skewness = sum / qArray.length;
        // Round off to 3 digits after the decimal point
        skewness = Double.valueOf(new DecimalFormat("#.###", SYMBOLS).format(skewness));
        return skewness;
    }

    // KURTOSIS
    public static double getQKurtosis(double[] qArray) {
        double sum = 0;
        // All points equal: no spread to divide by, the kurtosis is 0
        if (Calculations.getQStandardDeviation(qArray) == 0) {
            return 0;
        }

        for (double value : qArray) {
            sum += Math.pow((value - Calculations.getQAvg(qArray)) / Calculations.getQStandardDeviation(qArray), 4);
        }

        // Subtracting 3 gives excess kurtosis, which is 0 for a normal distribution.
        double kurtosis = (sum / qArray.length) - 3;
        // Round off to 3 digits after the decimal point
        kurtosis = Double.valueOf(new DecimalFormat("#.###", SYMBOLS).format(kurtosis));
        return kurtosis;
    }

    // DIFFICULTY INDEX
    // Average viz MaxPointsLimit

    public static double getQDifficultyIndex(double[] qArray, double maxPointsLimit) {
        // Mean score as a percent of maxPointsLimit. Example: 5 students totalling 30 points with
        // a limit of 10 give 100 * 30 / 50 = 60.
        double difficultyIndex = 100 * (Calculations.getQSum(qArray) / (maxPointsLimit * qArray.length));
        // Round off to 3 digits after the decimal point
        difficultyIndex = Double.valueOf(new DecimalFormat("#.###", SYMBOLS).format(difficultyIndex));
        return difficultyIndex;
    }

    // DIFFICULTY
    // 100 - INDEX

    public static double getQDifficultyValue(double[] qArray, double maxPointsLimit) {
        double difficultyValue = 100 - Calculations.getQDifficultyIndex(qArray, maxPointsLimit);
        // Round off to 3 digits after the decimal point
        difficultyValue = Double.valueOf(new DecimalFormat("#.###", SYMBOLS).format(difficultyValue));
        return difficultyValue;
    }

    public static double getQDifficultyValueFromIndex(double diffIndex) {
        // Rounded again since subtracting from 100 can bring back extra binary fraction digits.
        double difficultyValue = 100 - diffIndex;
        // Round off to 3 digits after the decimal point
        difficultyValue = Double.valueOf(new DecimalFormat("#.###", SYMBOLS).format(difficultyValue));
        return difficultyValue;
    }

    // DISCRIMINATION INDEX
    // (VySU - VyNU) / max(VySU, VyNU)
    // VySU = lepsi skupina studentu
    // VyNU = horsi skupina studentu (lepsi rozdeleno avg)
    public static double getQDiscriminationIndex(double[] qArray) {

        double betterCounter = 0;   //= VySU
        double worseCounter = 0;    //= VyNU

        // Split the students into good and bad ones
        double avg = Calculations.getQAvg(qArray);
        // Example: {0, 10, 10} has mean 6.667, one worse and two better, index (2 - 1) / 2 = 0.5.
        // The result lies between -1 and 1.
        for (double value : qArray) {
            // Strict comparison: a value equal to the mean counts as better.
            if (avg > value) {
                worseCounter++;
            } else {
                betterCounter++;
            }
        }

        // Get the index
        double discriminationIndex = (betterCounter - worseCounter) / Math.max(betterCounter, worseCounter);
        // Round off to 3 digits after the decimal point
        discriminationIndex = Double.valueOf(new DecimalFormat("#.###", SYMBOLS).format(discriminationIndex));
        return discriminationIndex;
    }

    // SPEARMAN
    // Set Priorities
    public static void setPriority(Answer[] answers) {

        // Sort by value from the smallest
        Arrays.sort(answers, Answer.BY_VALUE);
        //----Sort BY VALUE----//

        double lastValue = answers[0].getValue();   // The first value is set for comparison with next ones
        // Ranks are 1-based and ties share the mean rank. Example: values 5, 3, 3, 8 sort to 3, 3,
        // 5, 8 and get ranks 1.5, 1.5, 3, 4. The array is reordered in place and left in student
        // order; an empty array throws.
        double count = 0;           // How many times has the value repeated itself
        int index = 0;      // For keeping track of the student
        // Add last value dummy
        boolean last = false;

        // Assign averaged ranks to each group of equal values
        for (Answer answer : answers) {
            double value = answer.getValue();

            // Identity test, as Answer does not override equals. It runs before the run-closing
            // branch so the final element either joins the open run or keeps rank n.
            if (answer.equals(answers[answers.length - 1])) {
					/* Add it to count */
                if (value == lastValue) {
                    count++;
                } else {
                    // A value of its own: the last rank
                    answer.setPriority(answers.length);
                }
                last = true;
            }
            // If the next value doesn't match
            if (value != lastValue || last) {
                double priority = 0;    // The priority we get

                // Add up the priorities
                for (int i = 0; i < count; i++) {
                    // index counts the elements already ranked, so this run covers ranks index + 1
                    // to index + count.
                    priority += index + i + 1;
                }

                // Get the average from the sum of priorities
                priority = priority / count;

                // Set the value of all students that had the same answer
                for (int i = 0; i < count; i++) {
                    answers[index + i].setPriority(priority);
                }

                // We will continue where we stopped + 1
                index += count;
                // Set new value for comparison
                lastValue = value;
                // Set count to 0 for next value
                count = 0;
            }
            // Increment counter for the current value
            count++;
        }
        //----Set Priorities----//

        // Put back in studentNumber order
        Arrays.sort(answers, Answer.BY_STUDENT);

    }

    // Get Spearman's Rank Correlation Coefficient
    public static double getSpearman(Question q1, Question q2) {
        double sum = 0;

        // Pairs answers by array index, so both arrays must be in student order, of equal length,
        // with priorities already set.
        int size = q1.getAnswers().length;

        for (int i = 0; i < size; i++) {

            double priority1 = q1.getAnswers()[i].getPriority();
            double priority2 = q2.getAnswers()[i].getPriority();

            sum += Math.pow(priority1 - priority2, 2);
        }

        // 1 - 6Σd² / (n(n² - 1)). Example: ranks 1, 2, 3 against 3, 2, 1 give Σd² = 8 and 1 - 48 /
        // 24 = -1.
        return Double.valueOf(new DecimalFormat("#.###", SYMBOLS).format(1.0 - (6 * sum) / (size * (Math.pow(size, 2) - 1))));
    }

    // Get Spearman's Correlation for every pair of different questions
    public static ArrayList<Spearman> getSpearmansCorrelationCoefficient(ArrayList<Question> questions) {

        /** Reset to default order **/
        for (int i = 0; i < questions.size(); i++) {
            // getSpearman pairs answers by index, so every question is put in student order first.
            Arrays.sort(questions.get(i).getAnswers(), Answer.BY_STUDENT);
        }

        ArrayList<Spearman> scc = new ArrayList<Spearman>();

        for (int i = 0; i < questions.size() - 1; i++) {
            for (int j = i + 1; j < questions.size(); j++) {
                Question q1 = questions.get(i);
                Question q2 = questions.get(j);
                double spearman = Calculations.getSpearman(q1, q2);
                // Question numbers are 1-based; k questions give k(k - 1) / 2 pairs, none for
                // fewer than two.
                scc.add(new Spearman(i + 1, j + 1, spearman));
            }
        }
        return scc;
    }

    // Get the sum of the student's scores
    public static double[] getStudentSums(ArrayList<Question> questions) {

        /** Reset to default order **/
        for (int i = 0; i < questions.size(); i++) {
            Arrays.sort(questions.get(i).getAnswers(), Answer.BY_STUDENT);
        }

        // The values for the array
        double[] studentSums = new double[questions.get(0).getAnswers().length];

        for (int i = 0; i < studentSums.length; i++) {

            double sum = 0;    // Reset the sum for every new student

            // Get the student's score from each question and add them together
            for (int j = 0; j < questions.size(); j++) {
                // Index i is the same student in every question only because of the sort above.
                sum += questions.get(j).getAnswers()[i].getValue();
            }

            // Assign the total score
            studentSums[i] = sum;
        }

        return studentSums;
    }

    // Get Cronbach's Alpha
    public static double getCronbachsAlpha(ArrayList<Question> questions, double[] studentSums) {

        double rozptylSoucet = 0;
        double k = questions.size();

        // Sum of each question's variance
        for (Question question : questions) {
            rozptylSoucet += question.getVarValue();
        }

        double rozptylSuma = Calculations.getQVariance(studentSums);

        // Cronbach's alpha
        double cronbachsAlpha = (k / (k - 1)) * (1 - (rozptylSoucet / rozptylSuma));

        return cronbachsAlpha;
    }

    // HISTOGRAM
    // Form the values for chart generation
    public static ArrayList<Double> getHistogram(Question question) {

        ArrayList<Double> histogram = new ArrayList<Double>();
        double counter = 0;

        // Bins are whole points from 0 to maxPointsLimit; a value counts only on exact equality,
        // so 2.5 matches no bin.
        for (int i = 0; i < (question.getMaxPointsLimit() + 1); i++) {
            // How many students received i points
            for (Answer answer : question.getAnswers()) {
                if (i == answer.getValue()) {
                    counter++;
                }
            }

            histogram.add(counter);
            counter = 0;
        }

        return histogram;
    }

    // EMPIRIC
    // Form the values for chart generation
    public static ArrayList<Double> getEmpiric(Question question) {

        // Sort from lowest to highest
        Arrays.sort(question.getAnswers(), Answer.BY_VALUE);

        // Ascending values for the empirical distribution; the answers are sorted back by student
        // number before returning, since other calculations pair answers by index.
        ArrayList<Double> empiric = new ArrayList<Double>();

        // Assign them to an ArrayList
        for (Answer answer : question.getAnswers()) {
            empiric.add(answer.getValue());
        }

        /** Reset to default order **/
        Arrays.sort(question.getAnswers(), Answer.BY_STUDENT);

        return empiric;
    }
}
