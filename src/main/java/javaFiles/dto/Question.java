/*
 * Holds one question's scores across students, together with statistics that other code computes
 * and stores through the setters. The constructor wraps each score in an Answer numbered by its
 * 1-based input position. It then sorts both the raw scores and the answers by value, and passes
 * the sorted answers to Calculations.setPriority. Until the setters run, every statistic reads 0.0
 * and the histogram and empiric lists are null.
 */
package javaFiles.dto;

import java.util.ArrayList;
import java.util.Arrays;

public class Question
{
    /**
     * The very array passed to the constructor, so the sort there also reorders the caller's
     * array.
     */
    private final double sortedValues[];
    private final Answer[] answers;

    private double sumValue;
    private double avgValue;
    private double medValue;
    private double q1Value;
    private double q3Value;
    private double modValue;
    private double varValue;
    private double stdDevValue;
    private double maxValue;
    private double minValue;
    private double skewnessValue;
    private double kurtosisValue;
    /**
     * The only value fixed at construction; ExamString reads it to size each histogram row and to
     * fill the boxplot and eval buffers.
     */
    private final double maxPointsLimit;
    private double diffIndexValue;
    private double diffValue;
    private double discIndexValue;
    private ArrayList<Double> histogram;
    private ArrayList<Double> empiric;

    public Question(double[] values, double maxPointsLimit)
    {
        // Answers are built before any sorting so each one keeps its input position i + 1; sorting
        // first would lose that numbering.
        answers = new Answer[values.length];
        for (int i = 0; i < values.length; i++)
            answers[i] = new Answer(values[i], i + 1);

        sortedValues = values;
        this.maxPointsLimit = maxPointsLimit;

        // Both sorts finish before setPriority runs, so it always receives answers ordered by
        // Answer.BY_VALUE.
        Arrays.sort(sortedValues);
        Arrays.sort(answers, Answer.BY_VALUE);
        Calculations.setPriority(answers);
    }

    /**
     * Returns the internal sorted array itself, so writes through it change this question's data.
     */
    public double[] getSortedValues()
    {
        return sortedValues;
    }

    public Answer[] getAnswers()
    {
        return answers;
    }

    /**
     * Indexes the answers array as the constructor left it after sorting. i must be below
     * values.length or the access throws.
     */
    public Answer getAnswerOfStudent(int i)
    {
        return answers[i];
    }

    public double getSumValue()
    {
        return sumValue;
    }

    public void setSumValue(double sumValue)
    {
        this.sumValue = sumValue;
    }

    public double getAvgValue()
    {
        return avgValue;
    }

    public void setAvgValue(double avgValue)
    {
        this.avgValue = avgValue;
    }

    public double getMedValue()
    {
        return medValue;
    }

    public void setMedValue(double medValue)
    {
        this.medValue = medValue;
    }

    public double getQ1Value()
    {
        return q1Value;
    }

    public void setQ1Value(double q1Value)
    {
        this.q1Value = q1Value;
    }

    public double getQ3Value()
    {
        return q3Value;
    }

    public void setQ3Value(double q3Value)
    {
        this.q3Value = q3Value;
    }

    public double getModValue()
    {
        return modValue;
    }

    public void setModValue(double modValue)
    {
        this.modValue = modValue;
    }

    public double getVarValue()
    {
        return varValue;
    }

    public void setVarValue(double varValue)
    {
        this.varValue = varValue;
    }

    public double getStdDevValue()
    {
        return stdDevValue;
    }

    public void setStdDevValue(double stdDevValue)
    {
        this.stdDevValue = stdDevValue;
    }

    public double getMaxValue()
    {
        return maxValue;
    }

    public void setMaxValue(double maxValue)
    {
        this.maxValue = maxValue;
    }

    public double getMinValue()
    {
        return minValue;
    }

    public void setMinValue(double minValue)
    {
        this.minValue = minValue;
    }

    public double getSkewnessValue()
    {
        return skewnessValue;
    }

    public void setSkewnessValue(double skewnessValue)
    {
        this.skewnessValue = skewnessValue;
    }

    public double getKurtosisValue()
    {
        return kurtosisValue;
    }

    public void setKurtosisValue(double kurtosisValue)
    {
        this.kurtosisValue = kurtosisValue;
    }

    public double getMaxPointsLimit()
    {
        return maxPointsLimit;
    }

    public double getDiffIndexValue()
    {
        return diffIndexValue;
    }

    public void setDiffIndexValue(double diffIndexValue)
    {
        this.diffIndexValue = diffIndexValue;
    }

    public double getDiffValue()
    {
        return diffValue;
    }

    public void setDiffValue(double diffValue)
    {
        this.diffValue = diffValue;
    }

    public double getDiscIndexValue()
    {
        return discIndexValue;
    }

    public void setDiscIndexValue(double discIndexValue)
    {
        this.discIndexValue = discIndexValue;
    }

    public ArrayList<Double> getHistogram()
    {
        return histogram;
    }

    public void setHistogram(ArrayList<Double> histogram)
    {
        this.histogram = histogram;
    }

    public ArrayList<Double> getEmpiric()
    {
        return empiric;
    }

    public void setEmpiric(ArrayList<Double> empiric)
    {
        this.empiric = empiric;
    }
}
