/*
 * Holds one student's score on one question, plus a rank stored later in priority. BY_VALUE orders
 * answers by score for ranking, and BY_STUDENT puts them back in student number order so that
 * answers to different questions line up by index.
 */
package javaFiles.dto;

import java.util.Comparator;

/**
 * Answer.java
 *
 * A single student's answer to a question
 */
public class Answer {

    private final double value;
    private final int studentNumber;
    /**
     * Not final, and stays 0 until setPriority is called.
     */
    private double priority;

    public Answer(double value, int studentNumber) {
        this.value = value;
        this.studentNumber = studentNumber;
    }

    public double getValue() {
        return value;
    }

    public int getStudentNumber() {
        return studentNumber;
    }

    public double getPriority() {
        return priority;
    }

    public void setPriority(double priority) {
        this.priority = priority;
    }

    /**
     * Comparators
     */
    public static final Comparator<Answer> BY_VALUE = new Comparator<Answer>() {
        @Override
        public int compare(Answer a1, Answer a2) {
            return Double.compare(a1.value, a2.value);
        }
    };

    public static final Comparator<Answer> BY_STUDENT = new Comparator<Answer>() {
        @Override
        public int compare(Answer a1, Answer a2) {
            return a1.studentNumber - a2.studentNumber;
        }
    };
}
