/*
 * Immutable record pairing two question identifiers, stored as ints, with a double named spearman,
 * all fixed by the constructor and read through getters.
 */
package javaFiles.dto;

public class Spearman
{
    private final int firstQuestion;
    private final int secondQuestion;
    private final double spearman;

    public Spearman(int firstQuestion, int secondQuestion, double spearman)
    {
        this.firstQuestion = firstQuestion;
        this.secondQuestion = secondQuestion;
        this.spearman = spearman;
    }

    public int getFirstQuestion()
    {
        return firstQuestion;
    }

    public int getSecondQuestion()
    {
        return secondQuestion;
    }

    public double getSpearman()
    {
        return spearman;
    }
}
